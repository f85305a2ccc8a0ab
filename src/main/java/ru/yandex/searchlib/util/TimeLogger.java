/*
 * Measures named intervals for debug logging. start records a time under a name in a shared
 * concurrent map, and logElapsed logs the milliseconds since then. Both do nothing while Log is
 * disabled. Entries are never removed, so repeated logElapsed calls measure from the same start.
 */
package ru.yandex.searchlib.util;

import android.os.Build;
import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class TimeLogger {

    private static final Map<String, Long> startTimes = new ConcurrentHashMap<>();

    /**
     * Uses elapsedRealtimeNanos on API 17 or higher and System.nanoTime otherwise; each device
     * always uses the same clock, so differences stay consistent.
     */
    private static long currentTimeNanos() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return SystemClock.elapsedRealtimeNanos();
        }

        return System.nanoTime();
    }

    public static void start(String name) {
        startOrRestart(name, false);
    }

    public static void startOrRestart(String name, boolean restart) {
        if (Log.isEnabled()) {
            // A plain start keeps the earliest recorded time; restart overwrites it.
            if (!startTimes.containsKey(name) || restart) {
                startTimes.put(name, currentTimeNanos());
            }
        }
    }

    public static void logElapsed(String name) {
        if (Log.isEnabled()) {
            final long finishTime = currentTimeNanos();
            final Long startTime = startTimes.get(name);

            if (startTime != null) {
                final long durationNanos = finishTime - startTime;
                // Truncates: 1,999,999 ns logs as 1.
                final long durationMillis = TimeUnit.NANOSECONDS.toMillis(durationNanos);
                Log.d("[SL:TimeLogger]", name + ": " + durationMillis);
            } else {
                Log.e("[SL:TimeLogger]", name + " was not started, but finished at "
                        + finishTime);
            }
        }
    }

}
