/*
 * Builds CaptureNewDirectoryNameAndReturnResultAction instances for a file list fragment. Six
 * providers are injected and only stored at construction. Each create call pulls a fresh value
 * from every provider and passes them, with the caller's fragment and request code, to the
 * action's constructor.
 */
package ru.yandex.blackwolf.ui;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class CaptureNewDirectoryNameActionFactory {

    private final Provider<UserSettings> settingsProvider;
    private final Provider<DiskDatabase> providerProvider;
    private final Provider<EventSink> dataProvider;
    private final Provider<RequestListener> serviceProvider;
    private final Provider<EventRegistrar> inspectionProvider;
    private final Provider<AnalyticsAgent> statsProvider;

    @Inject
    public CaptureNewDirectoryNameActionFactory(Provider<UserSettings> settingsProvider, Provider<DiskDatabase> providerProvider, Provider<EventSink> dataProvider, Provider<RequestListener> serviceProvider, Provider<EventRegistrar> inspectionProvider, Provider<AnalyticsAgent> statsProvider) {
        this.settingsProvider = settingsProvider;
        this.providerProvider = providerProvider;
        this.dataProvider = dataProvider;
        this.serviceProvider = serviceProvider;
        this.inspectionProvider = inspectionProvider;
        this.statsProvider = statsProvider;
    }

    /**
     * Provider values are resolved on every call rather than once per factory, so each action gets
     * whatever the providers supply at that moment. The argument order must match the action's
     * constructor: fragment, settings, database, event sink, request listener, event registrar,
     * analytics agent, then requestCode.
     */
    public CaptureNewDirectoryNameAndReturnResultAction create(GenericFileListFragment fragment, int requestCode) {
        return new CaptureNewDirectoryNameAndReturnResultAction(fragment, settingsProvider.get(), providerProvider.get(), dataProvider.get(), serviceProvider.get(), inspectionProvider.get(), statsProvider.get(), requestCode);
    }
}
