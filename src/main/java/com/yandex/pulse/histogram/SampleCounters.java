/*
 * Shared totals for a sample store: a hash set once by HistogramSamples, an atomic sum and count,
 * and the packed single-bucket counter.
 */
package com.yandex.pulse.histogram;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

class SampleCounters {
    public long hash = 0;
    public final AtomicLong sum = new AtomicLong(0);
    public final AtomicInteger count = new AtomicInteger(0);
    public final AtomicInteger packedCounts = new AtomicInteger(0);

    SampleCounters() {
    }
}
