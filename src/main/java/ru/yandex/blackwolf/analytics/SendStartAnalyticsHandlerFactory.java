/*
 * Dagger factory for SendStartAnalyticsHandler that holds an AnalyticsAgent provider and a
 * provider of the reporter set. provide and get resolve both through newInstance on every call.
 */
package ru.yandex.blackwolf.analytics;

import java.util.Set;

import javax.inject.Provider;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class SendStartAnalyticsHandlerFactory implements dagger.internal.Factory {
    private final Provider<Set<AnalyticsReporter>> reportersProvider;
    private final Provider<AnalyticsAgent> statsProvider;

    public SendStartAnalyticsHandlerFactory(Provider<AnalyticsAgent> provider, Provider<Set<AnalyticsReporter>> provider2) {
        this.statsProvider = provider;
        this.reportersProvider = provider2;
    }

    /**
     * The reporter set is fetched from its provider for each handler, so it reflects whatever that
     * provider returns when the handler is built.
     */
    public static SendStartAnalyticsHandler newInstance(Provider<AnalyticsAgent> provider, Provider<Set<AnalyticsReporter>> provider2) {
        return new SendStartAnalyticsHandler(provider.get(), provider2.get());
    }

    public static SendStartAnalyticsHandlerFactory create(Provider<AnalyticsAgent> provider, Provider<Set<AnalyticsReporter>> provider2) {
        return new SendStartAnalyticsHandlerFactory(provider, provider2);
    }

    /**
     * Each call yields a new handler.
     */
    public SendStartAnalyticsHandler provide() {
        return newInstance(this.statsProvider, this.reportersProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
