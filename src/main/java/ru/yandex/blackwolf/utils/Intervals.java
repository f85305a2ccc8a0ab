/*
 * Shorthand for building a LongInterval from its two endpoints.
 */
package ru.yandex.blackwolf.utils;

public final class Intervals {
    public static final LongInterval intervalOf(long start, long end) {
        return new LongInterval(start, end);
    }
}
