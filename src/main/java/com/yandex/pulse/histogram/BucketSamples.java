package com.yandex.pulse.histogram;

import java.util.concurrent.atomic.AtomicIntegerArray;

/**
 * Samples of a bucketed histogram: one counter per bucket of the ranges.
 */
class BucketSamples extends HistogramSamples {
    private final BucketRanges ranges;
    private final AtomicIntegerArray counts;

    BucketSamples(long hash, BucketRanges ranges) {
        super(hash, new SampleCounters());
        this.ranges = ranges;
        this.counts = new AtomicIntegerArray(ranges.getBucketCount());
    }

    BucketRanges getBucketParams() {
        return ranges;
    }

    @Override
    public SampleIterator iterator() {
        return new AtomicArrayIterator(counts, ranges);
    }

    /**
     * Counts the value into its bucket; the sum grows by the value itself.
     */
    @Override
    void addCount(int value, int count) {
        counts.addAndGet(ranges.findBucket(value), count);
        addToTotals(((long) value) * ((long) count), count);
    }

    /**
     * Fails when a bucket of the iterator does not line up with a bucket of these ranges.
     */
    @Override
    boolean addFromIterator(SampleIterator iter, int sign) {
        while (!iter.isDone()) {
            int index = iter.isIndexed() ? iter.getIndex() : ranges.findBucket(iter.getBucket());
            if (index >= counts.length() || ranges.getBucket(index) != iter.getBucket()
                    || ranges.getBucket(index + 1) != iter.getNextBucket()) {
                return false;
            }
            int count = iter.getCount();
            counts.addAndGet(index, sign != 0 ? -count : count);
            iter.advance();
        }
        return true;
    }

    @Override
    int getBucketTotal() {
        int total = 0;
        for (int i = 0; i < counts.length(); i++) {
            total += counts.get(i);
        }
        return total;
    }
}
