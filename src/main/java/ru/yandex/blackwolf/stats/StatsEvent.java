/*
 * Subclasses supply only a name, and createHistogram hands that name alone to Histograms.create,
 * so the bounds and buckets come from that call.
 */
package ru.yandex.blackwolf.stats;

import com.yandex.pulse.histogram.Histogram;
import com.yandex.pulse.histogram.Histograms;

/**
 * A metric with exponential buckets from 1 to 1,000,000.
 */
public abstract class StatsEvent extends MetricSpec {

    protected StatsEvent(String name) {
        super(name);
    }

    @Override
    public Histogram createHistogram() {
        return Histograms.create(getName());
    }
}
