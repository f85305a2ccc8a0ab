/*
 * Contract for turning a query, its voice flag, request method and an extra decorator into a
 * search Uri, and for building a homepage Uri.
 */
package ru.yandex.searchlib.search.engine;

import android.content.Context;
import android.net.Uri;

import ru.yandex.searchlib.deeplinking.UrlDecorator;

public interface SearchEngine {
    Uri getSearchUri(final Context context, String query, boolean voiceQuery, int requestMethod,
                     final UrlDecorator additionalUrlDecorator);

    Uri getHomepageUri(final Context context);
}
