package com.yandex.pass.account;

import android.os.SystemClock;

/**
 * Time source of the sign-in code: wall-clock milliseconds, wall-clock seconds (the unit user
 * info retrieval times are kept in) and time since boot.
 */
public class Clock {

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public long now() {
        return System.currentTimeMillis();
    }

    /**
     * Current time in whole seconds.
     */
    public int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * The time, in whole seconds, that a freshly received answer is stamped with.
     */
    public int getOffset() {
        return getCurrentTime();
    }

    public long elapsedSinceBoot() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Waits on the calling thread (the poll loops wait between requests through their clock).
     */
    public void sleep(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }
}
