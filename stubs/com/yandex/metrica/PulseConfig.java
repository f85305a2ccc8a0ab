/*
 * Stand-in for com.yandex.metrica.PulseConfig of the maker's analytics SDK (not served). Written from its
 * caller (ru.yandex.blackwolf.stats.MetricaStatsReporter): the performance-metrics settings handed to
 * YandexMetricaInternalConfig; a config that has one starts the process's performance metrics
 * (YandexMetricaInternal.initialize).
 */
package com.yandex.metrica;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PulseConfig {

    private final String histogramPrefix;
    private final Map<String, String> variations;

    private PulseConfig(Builder builder) {
        this.histogramPrefix = builder.histogramPrefix;
        this.variations = new HashMap<>(builder.variations);
    }

    public static Builder newBuilder(Context context, String histogramPrefix) {
        return new Builder(histogramPrefix);
    }

    public String getHistogramPrefix() {
        return histogramPrefix;
    }

    public Map<String, String> getVariations() {
        return variations;
    }

    public static class Builder {
        private final String histogramPrefix;
        private final Map<String, String> variations = new HashMap<>();

        Builder(String histogramPrefix) {
            this.histogramPrefix = histogramPrefix;
        }

        public Builder addVariation(String name, String value) {
            variations.put(name, value);
            return this;
        }

        public PulseConfig build() {
            return new PulseConfig(this);
        }
    }
}
