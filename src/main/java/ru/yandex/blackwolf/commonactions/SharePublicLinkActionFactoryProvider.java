/*
 * Supplies SharePublicLinkActionFactory instances to dependency injection. create wraps four
 * providers, get forwards them to newInstance, and newInstance passes the providers themselves,
 * unresolved, to the factory constructor. Lookup of the registrar, request listener, analytics
 * agent and shared preferences is therefore deferred until the factory builds an action. Each get
 * returns a new factory over the same providers.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class SharePublicLinkActionFactoryProvider implements Factory<SharePublicLinkActionFactory> {

    private final Provider<EventRegistrar> settingsProvider;

    private final Provider<RequestListener> commandQueueProvider;

    private final Provider<AnalyticsAgent> statsReporterProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    /**
     * Stores the providers as given; a null one only fails later, when an action is created and
     * the provider is resolved.
     */
    public SharePublicLinkActionFactoryProvider(
            Provider<EventRegistrar> settingsProvider,
            Provider<RequestListener> commandQueueProvider,
            Provider<AnalyticsAgent> statsReporterProvider,
            Provider<SharedPreferences> preferencesProvider) {
        this.settingsProvider = settingsProvider;
        this.commandQueueProvider = commandQueueProvider;
        this.statsReporterProvider = statsReporterProvider;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Argument order matches the factory constructor, and the four provider types differ, so a
     * swap fails to compile.
     */
    public static SharePublicLinkActionFactory newInstance(Provider<EventRegistrar> settingsProvider,
            Provider<RequestListener> commandQueueProvider,
            Provider<AnalyticsAgent> statsReporterProvider,
            Provider<SharedPreferences> preferencesProvider) {
        return new SharePublicLinkActionFactory(settingsProvider, commandQueueProvider, statsReporterProvider,
                preferencesProvider);
    }

    public static SharePublicLinkActionFactoryProvider create(Provider<EventRegistrar> settingsProvider,
            Provider<RequestListener> commandQueueProvider,
            Provider<AnalyticsAgent> statsReporterProvider,
            Provider<SharedPreferences> preferencesProvider) {
        return new SharePublicLinkActionFactoryProvider(settingsProvider, commandQueueProvider, statsReporterProvider,
                preferencesProvider);
    }

    @Override
    public SharePublicLinkActionFactory get() {
        return newInstance(settingsProvider, commandQueueProvider, statsReporterProvider, preferencesProvider);
    }
}
