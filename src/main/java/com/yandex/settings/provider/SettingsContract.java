/*
 * Gives the settings provider's base content URI and builds per-entry URIs beneath it.
 */
package com.yandex.settings.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SettingsContract {
    public final static Uri CONTENT_URI = Uri.parse("content://com.yandex.yphone.settings");

    public static final class SettingColumns implements BaseColumns {
        /**
         * For uid 5, prefix "a" and key "b" this gives CONTENT_URI with the path /5/a/b appended;
         * appendPath encodes each segment.
         */
        public static Uri buildUri(long uid, String prefix, String key) {
            return CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(uid))
                    .appendPath(prefix)
                    .appendPath(key)
                    .build();
        }
    }
}
