/*
 * Base for every histogram type. It holds the name and declares recording, hashing, parameter
 * matching and snapshotting for subclasses. addDuration converts a duration to milliseconds,
 * clamps it to int and records it as one sample.
 */
package com.yandex.pulse.histogram;

import java.util.concurrent.TimeUnit;

public abstract class Histogram {
    private final String name;

    public abstract void addSample(int sample);

    public abstract void addSamples(int sample, int count);

    Histogram(String name) {
        this.name = name;
    }

    /**
     * Saturates instead of wrapping, so 3000000000L becomes Integer.MAX_VALUE.
     */
    static int clampToInt(long value) {
        if (value > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        if (value < -2147483648L) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }

    /**
     * Rejects sub-millisecond units by assertion only; with assertions off they are converted to
     * milliseconds like any other unit.
     */
    private static void validateTimeUnit(TimeUnit unit) {
        assert (unit != TimeUnit.NANOSECONDS && unit != TimeUnit.MICROSECONDS) : "TimesHistogram doesn't support MICROSECOND and NANOSECONDS time units. Consider using CountHistogram instead.";
    }

    public void addDuration(long value, TimeUnit unit) {
        validateTimeUnit(unit);
        addSample(clampToInt(unit.toMillis(value)));
    }

    /**
     * The base version reports no inconsistency bits.
     */
    int getInconsistencies(HistogramSamples samples) {
        return 0;
    }

    public String getName() {
        return this.name;
    }

    abstract long getHash();

    abstract boolean matchesParams(int min, int max, int bucketCount);

    abstract HistogramSamples snapshot();
}
