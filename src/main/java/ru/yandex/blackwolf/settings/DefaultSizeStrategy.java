/*
 * Singleton postponement strategy that returns the same default interval from PostponeIntervals,
 * whatever step number it gets.
 */
package ru.yandex.blackwolf.settings;

public final class DefaultSizeStrategy
extends PostponeStrategy {
    public static final DefaultSizeStrategy INSTANCE = new DefaultSizeStrategy();

    private DefaultSizeStrategy() {
    }

    @Override
    public long getPostponeMillis(int step) {
        return PostponeIntervals.getDefaultInterval();
    }
}
