package ru.yandex.searchlib.deeplinking;

import android.net.Uri;

/**
 * Adds parameters (ids, clids, ...) to the URLs the library opens or requests.
 */
public interface UrlDecorator {

    Uri decorate(Uri uri);

    default Uri.Builder decorate(final Uri.Builder builder) {
        return decorate(builder.build()).buildUpon();
    }
}
