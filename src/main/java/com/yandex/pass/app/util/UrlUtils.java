package com.yandex.pass.app.util;

import androidx.annotation.NonNull;

/**
 * Plain string helpers for urls.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * The url with an already encoded "key=value" pair added to its query: after '&' when the url
     * has a query, after '?' when it has none.
     */
    @NonNull
    public static String appendQueryParameter(@NonNull String url, @NonNull String encodedParameter) {
        return url + (url.indexOf('?') >= 0 ? '&' : '?') + encodedParameter;
    }
}
