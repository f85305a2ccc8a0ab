/*
 * Substitutes Uri.EMPTY for a null Uri and returns any other Uri unchanged.
 */
package ru.yandex.blackwolf.utils;

import android.net.Uri;

public final class UriUtils {
    public static final Uri orEmpty(Uri uri) {
        return uri == null ? Uri.EMPTY : uri;
    }
}
