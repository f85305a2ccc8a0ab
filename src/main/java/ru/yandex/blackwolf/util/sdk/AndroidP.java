package ru.yandex.blackwolf.util.sdk;

import android.os.Build;

/**
 * Whether the device runs Android 9 (API 28) or later.
 */
public final class AndroidP {
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
