package ru.yandex.blackwolf.util;

import android.os.SystemClock;

import ru.yandex.blackwolf.AppLog;

/**
 * Logs messages with the time passed since the timer was made or last reset. logEvery logs only
 * every n-th call, for loops.
 */
public class PerfTimer {
    private final String tag;
    private final int every;
    private long start;
    private int calls;

    public PerfTimer(String tag) {
        this(tag, 1);
    }

    public PerfTimer(String tag, int every) {
        this.tag = tag;
        this.every = every;
        reset();
    }

    public void reset() {
        start = SystemClock.elapsedRealtime();
    }

    public void log(String message) {
        AppLog.info(tag, message + ": " + (SystemClock.elapsedRealtime() - start) + " ms");
    }

    public void logEvery(String message) {
        calls++;
        if (calls % every == 0) {
            log(message);
        }
    }
}
