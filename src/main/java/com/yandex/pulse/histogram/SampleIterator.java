/*
 * Cursor over the non-empty buckets of a sample store, giving each bucket's range, count and, if
 * indexed, its position.
 */
package com.yandex.pulse.histogram;

public interface SampleIterator {
    void advance();

    int getBucket();

    int getCount();

    int getIndex();

    long getNextBucket();

    boolean isDone();

    boolean isIndexed();
}
