package ru.yandex.blackwolf.settings;

import java.util.concurrent.TimeUnit;

/**
 * Postpone lengths of the badge: one day, fourteen days, six months.
 */
final class CacheTimeouts {
    private CacheTimeouts() {
    }

    static long getOneDayLifetime() {
        return TimeUnit.DAYS.toMillis(1);
    }

    static long getFourteenDayLifetime() {
        return TimeUnit.DAYS.toMillis(14);
    }

    static long getSixMonthLifetime() {
        return TimeUnit.DAYS.toMillis(180);
    }
}
