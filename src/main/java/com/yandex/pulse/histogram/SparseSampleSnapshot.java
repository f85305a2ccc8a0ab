/*
 * Presents one sample value as a one-shot iterator: it is done once count is zero, so a count of 0
 * yields nothing, and advance ends it by zeroing count.
 */
package com.yandex.pulse.histogram;

class SparseSampleSnapshot implements SampleIterator {

    private final int value;
    private final long sum;
    private final int extra;
    private int count;

    SparseSampleSnapshot(int val, long s, int c, int e) {
        value = val;
        sum = s;
        extra = e;
        count = c;
    }

    @Override
    public boolean isDone() {
        return count == 0;
    }

    @Override
    public void advance() {
        assert(!isDone());
        count = 0;
    }

    @Override
    public int getBucket() {
        assert(!isDone());
        return value;
    }

    @Override
    public long getNextBucket() {
        // Returns the stored sum in place of a bucket bound.
        assert(!isDone());
        return sum;
    }

    @Override
    public int getCount() {
        assert(!isDone());
        return count;
    }

    @Override
    public boolean isIndexed() {
        // Integer.MIN_VALUE in extra marks a snapshot that has no index.
        return extra != Integer.MIN_VALUE;
    }

    @Override
    public int getIndex() {
        assert(!isDone());
        assert(isIndexed());
        return extra;
    }
}
