package com.yandex.pass.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Small facts about the host app: its icon, whether it is debuggable, and the class loader that
 * reads the sign-in code's parcelables out of bundles.
 */
public final class AppIconUtils {

    private AppIconUtils() {
    }

    @NonNull
    public static ClassLoader getClassLoader() {
        return AppIconUtils.class.getClassLoader();
    }

    public static boolean isDebuggable(@NonNull Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @NonNull
    public static Drawable getAppIcon(@NonNull Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }
}
