/*
 * Creates the concrete suggest models from display strings, a score and flags. Three builders take
 * plain text and URLs; the app suggest instead reads an installed activity's info through a
 * PackageManager. The simple default provider uses a factory of this type for its text suggests.
 */
package com.yandex.suggest;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.yandex.suggest.model.AppSuggest;
import com.yandex.suggest.model.FactSuggest;
import com.yandex.suggest.model.ShortUrlSuggest;
import com.yandex.suggest.model.TextSuggest;

/**
 * Creates suggests
 */
public interface SuggestFactory {

    FactSuggest createIconSuggest(final String naturalText, final String displayText, final Drawable icon, final String url, final double score, final boolean preloaded, final boolean isPersonal);

    ShortUrlSuggest createNavigationSuggest(final String naturalText, final String displayText, final String shownUrl, final String url, final String bigIconUrl, final double score, final boolean preloaded, final boolean isPersonal);

    TextSuggest createTextSuggest(final String naturalText, final String displayText, final double score, final boolean preloaded, final boolean isPersonal);

    AppSuggest createAppSuggest(final ActivityInfo info, final PackageManager packageManager, final String url, final double score);
}
