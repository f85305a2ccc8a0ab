package ru.yandex.blackwolf.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Names of the app's file provider and its version, for content URIs and reports.
 */
public final class FileProviderUtils {

    private FileProviderUtils() {
    }

    /**
     * The authority of the app's DiskFileProvider: the package name plus ".fileprovider".
     */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static String getProviderUri(Context context) {
        return getAuthority(context);
    }

    /**
     * The versionName of the installed package, or "unknown" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "unknown";
        } catch (PackageManager.NameNotFoundException e) {
            return "unknown";
        }
    }
}
