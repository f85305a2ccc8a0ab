/*
 * Dagger-style factory that builds TrafficStatsInterceptor from an AnalyticsAgent provider. Each
 * get resolves the provider and constructs a new interceptor.
 */
package ru.yandex.blackwolf.util;

import javax.inject.Provider;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class StatsFactory implements dagger.internal.Factory {
    private final Provider<AnalyticsAgent> statsProvider;

    public StatsFactory(Provider<AnalyticsAgent> statsProvider) {
        this.statsProvider = statsProvider;
    }

    public TrafficStatsInterceptor get() {
        return newInstance(statsProvider);
    }


    public static TrafficStatsInterceptor newInstance(Provider<AnalyticsAgent> statsProvider) {
        // The provider is resolved on every call, so each interceptor receives whatever agent the
        // provider returns at that moment.
        return new TrafficStatsInterceptor(statsProvider.get());
    }

    public static StatsFactory create(Provider<AnalyticsAgent> statsProvider) {
        return new StatsFactory(statsProvider);
    }
}
