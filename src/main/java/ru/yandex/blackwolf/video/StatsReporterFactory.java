/*
 * Builds a StatsReporterImpl around an AnalyticsAgent taken from the injected provider on every
 * create call, not once per factory.
 */
package ru.yandex.blackwolf.video;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class StatsReporterFactory {

    private final Provider<AnalyticsAgent> statsProvider;

    @Inject
    public StatsReporterFactory(Provider<AnalyticsAgent> statsProvider){
        this.statsProvider = statsProvider;
    }

    public StatsReporterImpl create() {
        return new StatsReporterImpl(statsProvider.get());
    }
}
