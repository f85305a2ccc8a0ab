/*
 * Dagger factory for ViewAnalytics taking providers for the analytics agent, Diagnostics and
 * Context. create keeps them, and provide or get resolve all three on each call through
 * newInstance.
 */
package ru.yandex.blackwolf.analytics;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Diagnostics;

public final class ProviderContextFactory implements dagger.internal.Factory {
    private final Provider<Context> contextProvider;
    private final Provider<Diagnostics> sourceProvider;
    private final Provider<AnalyticsAgent> statsProvider;

    /**
     * Parameter order is agent, diagnostics, context, which differs from the field declaration
     * order; callers must pass providers in this order.
     */
    public ProviderContextFactory(Provider<AnalyticsAgent> provider, Provider<Diagnostics> provider2, Provider<Context> provider3) {
        this.statsProvider = provider;
        this.sourceProvider = provider2;
        this.contextProvider = provider3;
    }

    /**
     * Resolves the providers in argument order and passes the results straight to the
     * ViewAnalytics constructor in that same order.
     */
    public static ViewAnalytics newInstance(Provider<AnalyticsAgent> provider, Provider<Diagnostics> provider2, Provider<Context> provider3) {
        return new ViewAnalytics(provider.get(), provider2.get(), provider3.get());
    }

    public static ProviderContextFactory create(Provider<AnalyticsAgent> provider, Provider<Diagnostics> provider2, Provider<Context> provider3) {
        return new ProviderContextFactory(provider, provider2, provider3);
    }

    public ViewAnalytics provide() {
        return newInstance(this.statsProvider, this.sourceProvider, this.contextProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
