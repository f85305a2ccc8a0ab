package ru.yandex.blackwolf.stats;

import com.yandex.pulse.histogram.Histogram;
import com.yandex.pulse.histogram.Histograms;

/**
 * A duration metric in milliseconds, up to 10 seconds.
 */
public abstract class CounterMetric extends MetricSpec {

    protected CounterMetric(String name) {
        super(name);
    }

    @Override
    public Histogram createHistogram() {
        return Histograms.createTimes(getName());
    }
}
