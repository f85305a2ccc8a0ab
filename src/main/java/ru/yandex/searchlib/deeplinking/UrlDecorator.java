package ru.yandex.searchlib.deeplinking;

import android.net.Uri;

/**
 * Adds parameters (ids, clids, ...) to the URLs the library opens or requests.
 */
public interface UrlDecorator {

    /**
     * Leaves URLs as they are.
     */
    UrlDecorator EMPTY = new UrlDecorator() {
        @Override
        public Uri decorate(final Uri uri) {
            return uri;
        }
    };

    Uri decorate(Uri uri);

    default Uri.Builder decorate(final Uri.Builder builder) {
        return decorate(builder.build()).buildUpon();
    }
}
