package com.yandex.a.a;

import android.content.Context;

/**
 * Stand-in for an obfuscated class of the maker's library (`com.yandex.a.a.a`, real name unknown)
 * that MetricaStatsReporter asks, with the application context, whether the analytics start-up
 * must go to the session-recording (webvisor) hosts. No such library is bundled, so the answer is
 * always no and the default hosts stay in use.
 */
public final class a {
    private a() {
    }

    public static boolean a(Context context) {
        return false;
    }
}
