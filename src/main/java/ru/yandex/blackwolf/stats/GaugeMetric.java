/*
 * A CounterMetric built with the fixed string clients_features_query_duration, a name
 * MetricaStatsReporter also tags with a Pulse variation.
 */
package ru.yandex.blackwolf.stats;

public final class GaugeMetric extends CounterMetric {
    public GaugeMetric() {
        super("clients_features_query_duration");
    }
}
