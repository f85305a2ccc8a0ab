package ru.yandex.blackwolf.util;

import android.os.SystemClock;

/**
 * Time source, replaceable in tests.
 */
public interface Clock {

    Clock DEFAULT = new Clock() {
        @Override
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }

        @Override
        public long elapsedRealtime() {
            return SystemClock.elapsedRealtime();
        }

        @Override
        public void sleep(long millis) {
            SystemClock.sleep(millis);
        }
    };

    /**
     * Wall-clock time in milliseconds since the epoch.
     */
    long currentTimeMillis();

    /**
     * Milliseconds since boot, including deep sleep.
     */
    long elapsedRealtime();

    /**
     * Waits the given time; an interrupt is not thrown, as in SystemClock.sleep.
     */
    void sleep(long millis);

    default long now() {
        return currentTimeMillis();
    }
}
