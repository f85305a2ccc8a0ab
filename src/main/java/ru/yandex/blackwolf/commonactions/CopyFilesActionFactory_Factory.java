/*
 * Dagger factory that supplies a CopyFilesActionFactory, handing it the six providers themselves
 * rather than values taken from them.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class CopyFilesActionFactory_Factory implements Factory<CopyFilesActionFactory> {
    /**
     * Kept as providers so each created action receives whatever the providers return at that
     * moment, subject to their scoping.
     */
    private final Provider<AnalyticsAgent> analyticsAgentProvider;
    private final Provider<DiskDatabase> diskDatabaseProvider;
    private final Provider<EventRegistrar> eventRegistrarProvider;
    private final Provider<EventSink> eventSinkProvider;
    private final Provider<RequestListener> requestListenerProvider;
    private final Provider<UserSettings> userSettingsProvider;

    /**
     * Parameter order mirrors the CopyFilesActionFactory constructor: settings, database, event
     * sink, request listener, event registrar, analytics.
     */
    public CopyFilesActionFactory_Factory(Provider<UserSettings> userSettingsProvider, Provider<DiskDatabase> diskDatabaseProvider, Provider<EventSink> eventSinkProvider, Provider<RequestListener> requestListenerProvider, Provider<EventRegistrar> eventRegistrarProvider, Provider<AnalyticsAgent> analyticsAgentProvider) {
        this.userSettingsProvider = userSettingsProvider;
        this.diskDatabaseProvider = diskDatabaseProvider;
        this.eventSinkProvider = eventSinkProvider;
        this.requestListenerProvider = requestListenerProvider;
        this.eventRegistrarProvider = eventRegistrarProvider;
        this.analyticsAgentProvider = analyticsAgentProvider;
    }

    @Override
    public CopyFilesActionFactory get() {
        // Each get() builds a new CopyFilesActionFactory but resolves nothing here. The providers
        // are queried only when that factory creates an action.
        return newInstance(this.userSettingsProvider, this.diskDatabaseProvider, this.eventSinkProvider, this.requestListenerProvider, this.eventRegistrarProvider, this.analyticsAgentProvider);
    }

    /**
     * Static entry point that only stores the providers.
     */
    public static CopyFilesActionFactory_Factory create(Provider<UserSettings> userSettingsProvider, Provider<DiskDatabase> diskDatabaseProvider, Provider<EventSink> eventSinkProvider, Provider<RequestListener> requestListenerProvider, Provider<EventRegistrar> eventRegistrarProvider, Provider<AnalyticsAgent> analyticsAgentProvider) {
        return new CopyFilesActionFactory_Factory(userSettingsProvider, diskDatabaseProvider, eventSinkProvider, requestListenerProvider, eventRegistrarProvider, analyticsAgentProvider);
    }

    /**
     * The Provider objects pass straight through because the target constructor takes providers.
     * Calling get() here would not match its parameter types.
     */
    public static CopyFilesActionFactory newInstance(Provider<UserSettings> userSettingsProvider, Provider<DiskDatabase> diskDatabaseProvider, Provider<EventSink> eventSinkProvider, Provider<RequestListener> requestListenerProvider, Provider<EventRegistrar> eventRegistrarProvider, Provider<AnalyticsAgent> analyticsAgentProvider) {
        return new CopyFilesActionFactory(userSettingsProvider, diskDatabaseProvider, eventSinkProvider, requestListenerProvider, eventRegistrarProvider, analyticsAgentProvider);
    }
}
