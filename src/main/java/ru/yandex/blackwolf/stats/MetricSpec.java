package ru.yandex.blackwolf.stats;

import com.yandex.pulse.histogram.Histogram;

/**
 * Describes a histogram metric: its name and the buckets it is recorded into.
 */
public abstract class MetricSpec {

    private final String name;

    protected MetricSpec(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract Histogram createHistogram();
}
