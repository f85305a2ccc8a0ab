/*
 * Stand-in for com.facebook.stetho.Stetho (the Stetho debug bridge; its jars are not served). Written
 * from its caller (ru.yandex.blackwolf.devtools.StethoSetup): the developer inspector bridge. The
 * stand-in opens no inspector; it only notes that setup ran.
 */
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {

    private static volatile boolean initialized;

    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
