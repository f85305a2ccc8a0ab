package ru.yandex.searchlib.util;

import android.net.Uri;

public final class ResUrlHelper {

    private static final Uri drawableBaseUri = new Uri.Builder()
            .scheme("res")
            .authority("drawable")
            .build();

    public static String getResourceUriString(int resId) {
        return getResourceUri(resId).toString();
    }

    /**
     * Only the scheme and authority are compared; the query is not checked here.
     */
    public static boolean isResourceUri(final Uri uri) {
        return uri != null
                && drawableBaseUri.getScheme().equals(uri.getScheme())
                && drawableBaseUri.getAuthority().equals(uri.getAuthority());
    }

    /**
     * Returns 0 when the URI is not a res drawable URI or its query is missing or not an integer,
     * since parseInt throws NumberFormatException for both.
     */
    public static int getResourceId(final Uri uri) {
        if (isResourceUri(uri)) {
            try {
                return Integer.parseInt(uri.getQuery());
            } catch (NumberFormatException ignored) {
            }
        }

        return 0;
    }

    public static Uri getResourceUri(int data) {
        return drawableBaseUri.buildUpon().query(Integer.toString(data)).build();
    }
}
