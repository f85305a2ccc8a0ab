/*
 * Measures elapsed time from System.nanoTime() readings, which are unaffected by wall-clock
 * changes, truncating to whole milliseconds.
 */
package com.yandex.datasync.internal.util;

import java.util.concurrent.TimeUnit;

public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Milliseconds since startNanos, a System.nanoTime() reading.
     */
    public static long elapsedMillis(long startNanos) {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
    }
}
