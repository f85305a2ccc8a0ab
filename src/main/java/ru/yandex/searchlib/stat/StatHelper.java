package ru.yandex.searchlib.stat;

import java.util.concurrent.TimeUnit;

/**
 * Values shared by the statistics reports.
 */
final class StatHelper {
    private StatHelper() {
    }

    /** Whole days from the install time to now. */
    static long getDayUse(long installTime, long now) {
        return TimeUnit.MILLISECONDS.toDays(now - installTime);
    }
}
