package com.yandex.pulse.histogram;

import java.util.Arrays;

/**
 * Bucket boundaries of a bucketed histogram: index 0 is 0, index getBucketCount() is
 * Integer.MAX_VALUE. Once finalized the boundaries carry a checksum, and equal ranges can be
 * shared through HistogramRegistry.
 */
class BucketRanges {
    private final int[] ranges;
    private boolean finalized;
    private int checksum;

    BucketRanges(int capacity) {
        this.ranges = new int[capacity];
    }

    int getCapacity() {
        return ranges.length;
    }

    int getBucketCount() {
        return ranges.length - 1;
    }

    int getBucket(int index) {
        return ranges[index];
    }

    void setBucket(int index, int value) {
        assert (!finalized);
        ranges[index] = value;
    }

    void finalizeBuckets() {
        checksum = Arrays.hashCode(ranges);
        finalized = true;
    }

    boolean isFinalized() {
        return finalized;
    }

    boolean isValid() {
        return finalized && checksum == Arrays.hashCode(ranges);
    }

    /**
     * The bucket whose range holds the value: the last boundary not above it.
     */
    int findBucket(int value) {
        int low = 0;
        int high = getBucketCount();
        while (high - low > 1) {
            int mid = (low + high) >>> 1;
            if (ranges[mid] <= value) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return low;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BucketRanges && Arrays.equals(ranges, ((BucketRanges) o).ranges);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(ranges);
    }
}
