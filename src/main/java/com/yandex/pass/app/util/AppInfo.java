package com.yandex.pass.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * Facts about the device the sign-in requests are sent from: the User-Agent they carry and
 * whether a network is up.
 */
public final class AppInfo {

    public static final String userAgent = "com.yandex.mobile.auth.sdk (" + Build.MANUFACTURER + " " + Build.MODEL
            + "; Android " + Build.VERSION.RELEASE + ")";

    private AppInfo() {
    }

    public static boolean hasNetwork(@NonNull Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
