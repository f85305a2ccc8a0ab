/*
 * Base for sample stores. It keeps a running sum, count and hash in a SampleCounters, while
 * subclasses hold and iterate the per-bucket counts. add and subtract update the totals first,
 * then merge bucket counts through addFromIterator, with sign 0 to add and 1 to subtract. tryAdd
 * records into the single packed counter instead.
 */
package com.yandex.pulse.histogram;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class HistogramSamples {
    private final SampleCounters counters;

    public abstract SampleIterator iterator();

    abstract boolean addFromIterator(SampleIterator sampleIterator, int sign);

    abstract void addCount(int bucket, int count);

    abstract int getBucketTotal();

    /**
     * Counters whose hash is still 0 take the given hash; a non-zero hash must already equal it,
     * checked by assertion.
     */
    HistogramSamples(long hash, SampleCounters counters) {
        boolean hasHash = true;
        assert (counters.hash == 0 || counters.hash == hash);
        this.counters = counters;
        if (this.counters.hash == 0) {
            hasHash = false;
        }
        if (!hasHash) {
            this.counters.hash = hash;
        }
    }

    void addToTotals(long sum, int count) {
        this.counters.sum.getAndAdd(sum);
        this.counters.count.getAndAdd(count);
    }

    void add(HistogramSamples samples) {
        addToTotals(samples.getSum(), samples.getCount());
        boolean success = addFromIterator(samples.iterator(), 0);
        assert (success);
    }

    /**
     * The totals change only if the packed counter accepts the increment. For example, bucketMin
     * 10 with increment 3 adds 30 to sum and 3 to count. On false, nothing changes.
     */
    boolean tryAdd(int bucketMin, int bucketIncrement, int index) {
        if (!PackedCounter.incrementCount(getPackedCounter(), index, bucketIncrement)) {
            return false;
        }
        addToTotals(((long) bucketMin) * ((long) bucketIncrement), bucketIncrement);
        return true;
    }

    public long getSum() {
        return this.counters.sum.get();
    }

    void subtract(HistogramSamples samples) {
        // The totals are negated, so a store with sum 30 and count 3 lowers them by exactly that.
        addToTotals(-samples.getSum(), -samples.getCount());
        boolean success = addFromIterator(samples.iterator(), 1);
        assert (success);
    }

    long getHash() {
        return this.counters.hash;
    }

    int getCount() {
        return this.counters.count.get();
    }

    AtomicInteger getPackedCounter() {
        return this.counters.packedCounts;
    }
}
