/*
 * Holds providers for the six shared dependencies of an ad block, and on each build call resolves
 * them and pairs them with a caller-supplied dismisser to create an AdBlockFactory2. The injected
 * constructor only stores the providers, so nothing is resolved until build runs.
 */
package ru.yandex.blackwolf.ads;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Diagnostics;

public final class AdBlockBuilder {

    /**
     * Holds the EventRegistrar provider; each field here is paired with its constructor parameter
     * by type, not by name.
     */
    private final Provider<EventRegistrar> sessionProvider;

    private final Provider<Context> contextProvider;

    private final Provider<AnalyticsAgent> statsProvider;

    private final Provider<Diagnostics> timeProvider;

    private final Provider<AdBlockListener> listenerProvider;

    private final Provider<Credentials2> configProvider;

    @Inject
    public AdBlockBuilder(Provider<EventRegistrar> eventRegistrarProvider,
                          Provider<Context> contextProvider,
                          Provider<AnalyticsAgent> analyticsAgentProvider,
                          Provider<Diagnostics> diagnosticsProvider,
                          Provider<AdBlockListener> adBlockListenerProvider,
                          Provider<Credentials2> credentials2Provider) {
        this.sessionProvider = eventRegistrarProvider;
        this.contextProvider = contextProvider;
        this.statsProvider = analyticsAgentProvider;
        this.timeProvider = diagnosticsProvider;
        this.listenerProvider = adBlockListenerProvider;
        this.configProvider = credentials2Provider;
    }

    public AdBlockFactory2 build(AdBlockDismisser adBlockDismisser) {
        // Each call resolves every provider again, so whether two builds share instances depends
        // on how each provider is bound; the argument order must match the AdBlockFactory2
        // constructor, with the dismisser last.
        return new AdBlockFactory2(sessionProvider.get(),
                contextProvider.get(),
                statsProvider.get(),
                timeProvider.get(),
                listenerProvider.get(),
                configProvider.get(),
                adBlockDismisser
        );
    }
}
