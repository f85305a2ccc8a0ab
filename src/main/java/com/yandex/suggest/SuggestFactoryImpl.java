/*
 * Builds fact, navigation, text and app suggests from parsed fields and passes the source given at
 * construction into each one. Urls are parsed into Uri objects; a fact without a url opens a
 * search for its natural text instead. App suggests take their label and icon from the package
 * manager, and the icon is loaded only when it is asked for.
 */
package com.yandex.suggest;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.yandex.suggest.model.AppSuggest;
import com.yandex.suggest.model.FactSuggest;
import com.yandex.suggest.model.ShortUrlSuggest;
import com.yandex.suggest.model.SuggestUtils;
import com.yandex.suggest.model.TextSuggest;

/**
 * Creates suggests of one source: the source name given here becomes every suggest's subtitle.
 */
public class SuggestFactoryImpl implements SuggestFactory {

    private final String source;

    public SuggestFactoryImpl(final String source) {
        this.source = source;
    }

    @Override
    public FactSuggest createIconSuggest(final String naturalText, final String displayText, final Drawable icon, final String url, final double score, final boolean preloaded, final boolean isPersonal) {
        // Without a url the fact opens a search for its text.
        final Uri uri = url != null ? Uri.parse(url) : SuggestUtils.buildSearchUri(naturalText);
        // Only the texts, icon, score, uri, source and the two flags are filled in; the other
        // slots stay null.
        return new FactSuggest(naturalText, displayText, icon, score, uri, null, null, source, null, preloaded, isPersonal);
    }

    @Override
    public ShortUrlSuggest createNavigationSuggest(final String naturalText, final String displayText, final String shownUrl, final String url, final String bigIconUrl, final double score, final boolean preloaded, final boolean isPersonal) {
        // Unlike the fact suggest, there is no search fallback here: the url is parsed as given.
        return new ShortUrlSuggest(naturalText, displayText, score, shownUrl, Uri.parse(url), null, null, source, null, preloaded, isPersonal);
    }

    @Override
    public TextSuggest createTextSuggest(final String naturalText, final String displayText, final double score, final boolean preloaded, final boolean isPersonal) {
        // The second argument is the server source ("Pers", "Default", ...); the url is a search
        // for the text.
        return new TextSuggest(naturalText, score, null, null, source, displayText, preloaded, isPersonal);
    }

    @Override
    public AppSuggest createAppSuggest(final ActivityInfo info, final PackageManager packageManager, final String url, final double score) {
        // A null label falls back to the activity's name.
        final CharSequence label = info.loadLabel(packageManager);
        return new AppSuggest(info, label != null ? label.toString() : info.name, new IconProvider() {
            @Override
            public Drawable getIcon() {
                // Runs on each getIcon call, so the icon is read from the package manager then and
                // not when the suggest is built.
                return info.loadIcon(packageManager);
            }
        }, score, source, null);
    }
}
