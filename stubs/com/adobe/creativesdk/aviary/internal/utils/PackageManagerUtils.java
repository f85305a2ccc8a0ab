/*
 * Stand-in for com.adobe.creativesdk.aviary.internal.utils.PackageManagerUtils of the Adobe Creative SDK
 * (not served). Written from ExtCdsProvider, its one caller: the authority of the app's content-pack
 * provider, the package name with ".CdsProvider" (the manifest declares ExtCdsProvider under it).
 */
package com.adobe.creativesdk.aviary.internal.utils;

import android.content.Context;

public final class PackageManagerUtils {

    private PackageManagerUtils() {
    }

    public static String getCDSProviderAuthority(Context context) {
        return context.getPackageName() + ".CdsProvider";
    }
}
