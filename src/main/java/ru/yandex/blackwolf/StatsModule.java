/*
 * Hands the analytics agent, stats recorder and diagnostics object given to its constructor out as
 * @Singleton-marked bindings, and derives a TechEventsAgent and a StatsTracker from the agent.
 */
package ru.yandex.blackwolf;

import javax.inject.Singleton;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.StatsRecorder;
import ru.yandex.blackwolf.stats.StatsTracker;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.util.Diagnostics;

public class StatsModule {

    private final AnalyticsAgent statsStorage;
    private final StatsRecorder statsSettings;
    private final Diagnostics utilClock;

    public StatsModule(AnalyticsAgent storage, StatsRecorder settings, Diagnostics clock) {
        statsStorage = storage;
        statsSettings = settings;
        utilClock = clock;
    }

    @Singleton
    AnalyticsAgent provideStatsStorage() {
        return statsStorage;
    }

    /**
     * Returns the agent it is given, so TechEventsAgent resolves to the same object that was
     * supplied as AnalyticsAgent.
     */
    @Singleton
    TechEventsAgent provideStats(final AnalyticsAgent analyticsAgent) {
        return analyticsAgent;
    }

    @Singleton
    StatsTracker provideStatsHelper(final AnalyticsAgent analyticsAgent) {
        // Each call wraps the given agent in a new StatsTracker.
        return new StatsTracker(analyticsAgent);
    }

    @Singleton
    StatsRecorder provideSettings() {
        return statsSettings;
    }

    @Singleton
    Diagnostics provideClock() {
        return utilClock;
    }
}
