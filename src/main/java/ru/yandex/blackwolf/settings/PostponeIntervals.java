package ru.yandex.blackwolf.settings;

import java.util.concurrent.TimeUnit;

/**
 * Postpone lengths of the stepped strategies: the default one for every step, and the second,
 * third and later steps of a prompt put off again and again.
 */
final class PostponeIntervals {
    private PostponeIntervals() {
    }

    static long getDefaultInterval() {
        return TimeUnit.DAYS.toMillis(1);
    }

    static long getSecondInterval() {
        return TimeUnit.DAYS.toMillis(7);
    }

    static long getThirdInterval() {
        return TimeUnit.DAYS.toMillis(30);
    }

    static long getLaterInterval() {
        return TimeUnit.DAYS.toMillis(90);
    }
}
