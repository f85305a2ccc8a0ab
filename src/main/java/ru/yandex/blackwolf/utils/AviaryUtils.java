package ru.yandex.blackwolf.utils;

import android.content.Context;
import android.os.Build;

/**
 * Checks of the maker's own phone. On it the system gallery, editor and account are the maker's,
 * so the app signs in with the phone's account, leaves editing, the gallery shortcut and the
 * badge to the system, and plays only the system's video extensions. Every call site asks the
 * same question under the name of what it decides.
 */
public final class AviaryUtils {
    private static final String VENDOR = "Yandex";

    private AviaryUtils() {
    }

    public static boolean isYPhone(Context context) {
        return VENDOR.equalsIgnoreCase(Build.MANUFACTURER) || VENDOR.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isVendorPhone(Context context) {
        return isYPhone(context);
    }

    public static boolean isAutoLoginAllowed(Context context) {
        return isYPhone(context);
    }

    public static boolean isAvailable(Context context) {
        return isYPhone(context);
    }

    public static boolean isBlocked(Context context) {
        return isYPhone(context);
    }

    public static boolean isRestricted(Context context) {
        return isYPhone(context);
    }

    public static boolean isAviary(Context context) {
        return isYPhone(context);
    }

    public static boolean isAviaryInstalled(Context context) {
        return isYPhone(context);
    }

    public static boolean isUnavailable(Context context) {
        return isYPhone(context);
    }

    public static boolean isUnsupported(Context context) {
        return isYPhone(context);
    }

    public static boolean isSupported(Context context) {
        return isYPhone(context);
    }
}
