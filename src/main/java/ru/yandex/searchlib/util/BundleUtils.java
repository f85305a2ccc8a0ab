package ru.yandex.searchlib.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.PersistableBundle;

/**
 * Booleans in a job's extras: PersistableBundle takes booleans only from Android 5.1 on, so
 * before that they are kept as 0 and 1.
 */
@TargetApi(21)
public final class BundleUtils {

    private BundleUtils() {
    }

    public static void putBoolean(final PersistableBundle bundle, final String key, final boolean value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            bundle.putBoolean(key, value);
        } else {
            bundle.putInt(key, value ? 1 : 0);
        }
    }

    public static boolean getBoolean(final PersistableBundle bundle, final String key) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return bundle.getBoolean(key);
        }
        return bundle.getInt(key) == 1;
    }
}
