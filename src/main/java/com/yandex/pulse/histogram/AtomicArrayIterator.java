/*
 * Walks an array of per-bucket counts and stops only on buckets whose count is not zero. For each
 * such bucket it reports the lower boundary, the next boundary, the count and the array index,
 * reading the boundaries from the shared BucketRanges. The constructor and every advance call skip
 * past zero counts, so isDone turns true after the last non-zero slot.
 */
package com.yandex.pulse.histogram;

import java.util.concurrent.atomic.AtomicIntegerArray;

class AtomicArrayIterator implements SampleIterator {
    private final AtomicIntegerArray counts;
    private int index;
    private final BucketRanges params;

    /**
     * The assertion requires the boundary table to hold at least as many entries as there are
     * counts.
     */
    AtomicArrayIterator(AtomicIntegerArray counts, BucketRanges params) {
        assert (params.getCapacity() >= counts.length());
        this.counts = counts;
        this.params = params;
        skipEmpty();
    }

    /**
     * Moves index forward to the first non-zero count at or after it, or to counts.length() if
     * none is left.
     */
    private void skipEmpty() {
        if (!isDone()) {
            while (this.index < this.counts.length()) {
                if (this.counts.get(this.index) != 0) {
                    return;
                }
                this.index++;
            }
        }
    }

    @Override
    public boolean isDone() {
        return this.index >= this.counts.length();
    }

    @Override
    public void advance() {
        assert (!isDone());
        this.index++;
        skipEmpty();
    }

    @Override
    public int getBucket() {
        assert (!isDone());
        return this.params.getBucket(this.index);
    }

    @Override
    public long getNextBucket() {
        assert (!isDone());
        // The upper edge of the current bucket is the lower edge of the next one, at boundary
        // index plus one.
        return ((long) this.params.getBucket(this.index + 1));
    }

    @Override
    public int getCount() {
        assert (!isDone());
        return this.counts.get(this.index);
    }

    @Override
    public boolean isIndexed() {
        assert (!isDone());
        return true;
    }

    @Override
    public int getIndex() {
        assert isIndexed();
        return this.index;
    }
}
