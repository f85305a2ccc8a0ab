/*
 * Iterates a SparseIntArray of counts keyed by sample value, skipping zero counts. Each key is
 * treated as a bucket one value wide.
 */
package com.yandex.pulse.histogram;

import android.util.SparseIntArray;

class SparseIterator implements SampleIterator {
    private final SparseIntArray buckets;
    private int index;

    SparseIterator(SparseIntArray buckets) {
        this.buckets = buckets;
        this.index = 0;
        skipEmpty();
    }

    private void skipEmpty() {
        if (!isDone()) {
            while (this.index < this.buckets.size()) {
                if (this.buckets.valueAt(this.index) != 0) {
                    return;
                }
                this.index++;
            }
        }
    }

    @Override
    public boolean isDone() {
        return this.index >= this.buckets.size();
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
        return this.buckets.keyAt(this.index);
    }

    @Override
    public long getNextBucket() {
        assert (!isDone());
        // The upper edge is computed as a long, so key Integer.MAX_VALUE gives 2147483648 instead
        // of wrapping.
        return ((long) this.buckets.keyAt(this.index)) + 1;
    }

    @Override
    public int getCount() {
        assert (!isDone());
        return this.buckets.valueAt(this.index);
    }

    @Override
    public boolean isIndexed() {
        assert (!isDone());
        return false;
    }

    @Override
    public int getIndex() {
        assert false;
        return -1;
    }
}
