package com.yandex.suggest.util;

import android.net.Uri;
import android.util.Patterns;

import androidx.annotation.Nullable;

/**
 * Tells typed text that is a web address from other text.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * @return the address the text names (http is assumed when no scheme is typed), or null when
     * the text is not a web address
     */
    @Nullable
    public static Uri toUri(@Nullable String text) {
        if (text == null || text.isEmpty() || text.indexOf(' ') >= 0
                || !Patterns.WEB_URL.matcher(text).matches()) {
            return null;
        }
        final Uri uri = Uri.parse(text);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return Uri.parse("http://" + text);
        }
        return uri;
    }
}
