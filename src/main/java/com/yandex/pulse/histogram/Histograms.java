/*
 * Public factory methods that fill in default bounds and route to BucketedHistogram,
 * LinearHistogram or HistogramFactory. Time histograms convert their bounds to milliseconds first:
 * createTimes covers 1 to 10000 ms in 50 buckets, and createLongTimes covers 10 to 180000 ms.
 */
package com.yandex.pulse.histogram;

import java.util.concurrent.TimeUnit;

public class Histograms {
    public static Histogram create(String name) {
        return createExponential(name, 1, 1000000, 50);
    }

    public static Histogram createSparse(String name) {
        return HistogramFactory.getOrCreate(name);
    }

    /**
     * Asks for bucketCount + 1 buckets from 1 to bucketCount. For example, 10 gives min 1, max 10
     * and 11 buckets, which is exactly the range limit in buildParams.
     */
    public static Histogram createLinear(String name, int bucketCount) {
        return LinearHistogram.createLinear(name, 1, bucketCount, bucketCount + 1);
    }

    public static Histogram createExponential(String name, int minimum, int largest, int bucketCount) {
        return BucketedHistogram.create(name, minimum, largest, bucketCount);
    }

    public static Histogram createLinear100(String name) {
        return LinearHistogram.createLinear(name, 1, 101, 102);
    }

    public static Histogram createWithUnit(String name, long minimum, long largest, TimeUnit unit, int bucketCount) {
        return createInMillis(name, unit.toMillis(minimum), unit.toMillis(largest), bucketCount);
    }

    public static Histogram createTimes(String name) {
        return createInMillis(name, 1, TimeUnit.SECONDS.toMillis(10), 50);
    }

    public static Histogram createLongTimes(String name) {
        return createInMillis(name, 10, TimeUnit.MINUTES.toMillis(3), 50);
    }

    /**
     * The assertion requires the maximum to already fit in an int, while the minimum is clamped
     * without a check.
     */
    private static Histogram createInMillis(String name, long minimum, long largestInMillis, int bucketCount) {
        assert (largestInMillis == ((long) Histogram.clampToInt(largestInMillis)));
        return BucketedHistogram.create(name, Histogram.clampToInt(minimum), Histogram.clampToInt(largestInMillis), bucketCount);
    }
}
