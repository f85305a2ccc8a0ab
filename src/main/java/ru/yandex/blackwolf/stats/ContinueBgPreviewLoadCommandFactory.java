/*
 * A subclass fixes the histogram's name, lower and upper bounds, time unit and bucket count at
 * construction. createHistogram passes all five to Histograms.createWithUnit on every call.
 */
package ru.yandex.blackwolf.stats;

import com.yandex.pulse.histogram.Histogram;
import com.yandex.pulse.histogram.Histograms;

import java.util.concurrent.TimeUnit;

/**
 * A duration metric between the given bounds, recorded in milliseconds.
 */
public abstract class ContinueBgPreviewLoadCommandFactory extends MetricSpec {

    private final long minimum;
    private final long largest;
    /**
     * The unit the bounds are expressed in, passed along unchanged.
     */
    private final TimeUnit unit;
    private final int bucketCount;

    protected ContinueBgPreviewLoadCommandFactory(String name, long minimum, long largest, TimeUnit unit, int bucketCount) {
        super(name);
        this.minimum = minimum;
        this.largest = largest;
        this.unit = unit;
        this.bucketCount = bucketCount;
    }

    @Override
    public Histogram createHistogram() {
        return Histograms.createWithUnit(getName(), minimum, largest, unit, bucketCount);
    }
}
