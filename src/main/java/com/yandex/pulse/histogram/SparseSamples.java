/*
 * Sample store in which each sample value is its own key in a SparseIntArray of counts, while the
 * base class keeps the totals.
 */
package com.yandex.pulse.histogram;

import android.util.SparseIntArray;

class SparseSamples extends HistogramSamples {
    private final SparseIntArray buckets;

    /**
     * Hash 0 leaves the counters' hash at 0.
     */
    SparseSamples() {
        this(0);
    }

    SparseSamples(long hash) {
        super(hash, new SampleCounters());
        this.buckets = new SparseIntArray();
    }

    @Override
    public SampleIterator iterator() {
        return new SparseIterator(this.buckets);
    }

    @Override
    void addCount(int bucket, int count) {
        // A missing key reads as 0. For example, adding 7 with count 2 raises key 7 by 2, the sum
        // by 14 and the count by 2.
        this.buckets.put(bucket, this.buckets.get(bucket) + count);
        addToTotals(((long) bucket) * ((long) count), count);
    }

    @Override
    boolean addFromIterator(SampleIterator iter, int sign) {
        while (!iter.isDone()) {
            int bucket = iter.getBucket();
            long next = iter.getNextBucket();
            int count = iter.getCount();
            if (((long) bucket) + 1 != next) {
                return false;
            }
            // A non-zero sign subtracts the counts instead of adding them.
            if (sign != 0) {
                count = -count;
            }
            this.buckets.put(bucket, this.buckets.get(bucket) + count);
            iter.advance();
        }
        return true;
    }

    @Override
    int getBucketTotal() {
        int total = 0;
        for (int i = 0; i < this.buckets.size(); i++) {
            total += this.buckets.valueAt(i);
        }
        return total;
    }
}
