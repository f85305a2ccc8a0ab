package ru.yandex.blackwolf.util.sdk;

import android.os.Build;

/**
 * Whether the device runs Android 6.0 (API 23) or later.
 */
public final class AndroidM {
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
