/*
 * Implements VideoEventSink by passing each event type string unchanged to
 * AnalyticsAgent.sendEvent; the AutoFactory annotation marks the client as a dependency supplied
 * to a generated factory.
 */
package ru.yandex.blackwolf.video;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

@AutoFactory
public class StatsReporterImpl implements VideoEventSink {

    private final AnalyticsAgent statsClient;

    public StatsReporterImpl(@Provided AnalyticsAgent statsClient) {
        this.statsClient = statsClient;
    }

    @Override
    public void trackEvent(String type) {
        statsClient.sendEvent(type);
    }
}
