/*
 * Dagger factory that hands out AdBlockBuilder instances. create stores the six providers in a new
 * factory, and getBuilder or the untyped get passes them through newInstance into a fresh
 * AdBlockBuilder on each call. The providers are forwarded as they are, not resolved, because
 * AdBlockBuilder resolves them later in its build method.
 */
package ru.yandex.blackwolf.ads;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Diagnostics;

public final class AdBlockBuilderFactory implements dagger.internal.Factory {

    /**
     * Field names do not follow the held types: this one carries the EventRegistrar provider,
     * timeProvider carries Diagnostics and configProvider carries Credentials2.
     */
    private final Provider<EventRegistrar> sessionProvider;

    private final Provider<Context> contextProvider;

    private final Provider<AnalyticsAgent> statsProvider;

    private final Provider<Diagnostics> timeProvider;

    private final Provider<AdBlockListener> listenerProvider;

    private final Provider<Credentials2> configProvider;

    public AdBlockBuilderFactory(Provider<EventRegistrar> sessionProvider,
                                        Provider<Context> contextProvider,
                                        Provider<AnalyticsAgent> statsProvider,
                                        Provider<Diagnostics> timeProvider,
                                        Provider<AdBlockListener> listenerProvider,
                                        Provider<Credentials2> configProvider
    ) {
        this.sessionProvider = sessionProvider;
        this.contextProvider = contextProvider;
        this.statsProvider = statsProvider;
        this.timeProvider = timeProvider;
        this.listenerProvider = listenerProvider;
        this.configProvider = configProvider;
    }

    /**
     * Passes the six providers unchanged, in constructor order, to a new AdBlockBuilder; no
     * provider's get is called here.
     */
    public static AdBlockBuilder newInstance(Provider<EventRegistrar> sessionProvider,
                                                   Provider<Context> contextProvider,
                                                   Provider<AnalyticsAgent> statsProvider,
                                                   Provider<Diagnostics> timeProvider,
                                                   Provider<AdBlockListener> listenerProvider,
                                                   Provider<Credentials2> configProvider
    ) {
        return new AdBlockBuilder(sessionProvider,
                contextProvider,
                statsProvider,
                timeProvider,
                listenerProvider,
                configProvider
        );
    }

    /**
     * Only stores the providers; no builder exists until getBuilder or get is called.
     */
    public static AdBlockBuilderFactory create(Provider<EventRegistrar> sessionProvider,
                                                       Provider<Context> contextProvider,
                                                       Provider<AnalyticsAgent> statsProvider,
                                                       Provider<Diagnostics> timeProvider,
                                                       Provider<AdBlockListener> listenerProvider,
                                                       Provider<Credentials2> configProvider
    ) {
        return new AdBlockBuilderFactory(sessionProvider,
                contextProvider,
                statsProvider,
                timeProvider,
                listenerProvider,
                configProvider
        );
    }

    /**
     * Returns a new AdBlockBuilder on every call, since newInstance always constructs one, so a
     * caller that needs one shared builder must keep the result.
     */
    public AdBlockBuilder getBuilder() {
        return newInstance(sessionProvider,
                contextProvider,
                statsProvider,
                timeProvider,
                listenerProvider,
                configProvider
        );
    }

    /**
     * Untyped entry point of the raw Factory interface; it delegates to getBuilder, so the
     * returned Object is always an AdBlockBuilder.
     */
    @Override
    public Object get() {
        return getBuilder();
    }
}
