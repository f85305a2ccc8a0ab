/*
 * Dagger factory producing a ResourceDisplayTracker from a Context provider and an AnalyticsAgent
 * provider. create wraps the providers, and each provide or get call resolves them afresh through
 * newInstance.
 */
package ru.yandex.blackwolf.analytics;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class ContextStatsFactory implements dagger.internal.Factory {
    private final Provider<Context> contextProvider;
    private final Provider<AnalyticsAgent> statsProvider;

    public ContextStatsFactory(Provider<Context> provider, Provider<AnalyticsAgent> provider2) {
        this.contextProvider = provider;
        this.statsProvider = provider2;
    }

    /**
     * Arguments keep the constructor's order: context first, then the stats agent.
     */
    public static ResourceDisplayTracker newInstance(Provider<Context> provider, Provider<AnalyticsAgent> provider2) {
        return new ResourceDisplayTracker(provider.get(), provider2.get());
    }

    public static ContextStatsFactory create(Provider<Context> provider, Provider<AnalyticsAgent> provider2) {
        return new ContextStatsFactory(provider, provider2);
    }

    /**
     * Returns a new tracker on each call rather than caching one.
     */
    public ResourceDisplayTracker provide() {
        return newInstance(this.contextProvider, this.statsProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
