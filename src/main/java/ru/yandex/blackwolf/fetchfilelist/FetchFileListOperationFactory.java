/*
 * Builds FetchFileListOperation instances for FetchFileListCommandHandler, which passes the
 * request's shouldCreateRemoteDirs flag. The factory holds one provider per shared dependency. On
 * each create call it resolves all eleven and passes them, with the per-call flag, to a new
 * operation. Because resolution happens per call, each operation gets whatever instances the
 * providers return at that moment.
 */
package ru.yandex.blackwolf.fetchfilelist;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.offline.OfflineManager;
import ru.yandex.blackwolf.offline.operations.cache.PendingOperationsCache;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.crash.CrashReporter;

public final class FetchFileListOperationFactory {
    /**
     * Each provider is resolved afresh in create and its result is never kept here.
     */
    private final Provider<CredentialsManager> credentialsManagerProvider;
    private final Provider<Credentials2> accountProvider;
    private final Provider<RemoteRepo> remoteClientProvider;
    private final Provider<DiskDatabase> fileSourceProvider;
    private final Provider<EventSink> eventBusProvider;
    private final Provider<RequestListener> commandExecutorProvider;
    private final Provider<UserSettings> settingsProvider;
    private final Provider<OfflineManager> offlineManagerProvider;
    private final Provider<UnmarkedStorageSyncHandler> syncListenersProvider;
    private final Provider<PendingOperationsCache> offlineOperationsProvider;
    private final Provider<CrashReporter> errorReporterProvider;

    /**
     * Receives the providers unresolved from injection; no dependency is looked up until create is
     * called.
     */
    @Inject
    public FetchFileListOperationFactory(final Provider<CredentialsManager> credentialsManagerProvider,
                                         final Provider<Credentials2> accountProvider,
                                         final Provider<RemoteRepo> remoteClientProvider,
                                         final Provider<DiskDatabase> fileSourceProvider,
                                         final Provider<EventSink> eventBusProvider,
                                         final Provider<RequestListener> commandExecutorProvider,
                                         final Provider<UserSettings> settingsProvider,
                                         final Provider<OfflineManager> offlineManagerProvider,
                                         final Provider<UnmarkedStorageSyncHandler> syncListenersProvider,
                                         final Provider<PendingOperationsCache> offlineOperationsProvider,
                                         final Provider<CrashReporter> errorReporterProvider) {
        this.credentialsManagerProvider = credentialsManagerProvider;
        this.accountProvider = accountProvider;
        this.remoteClientProvider = remoteClientProvider;
        this.fileSourceProvider = fileSourceProvider;
        this.eventBusProvider = eventBusProvider;
        this.commandExecutorProvider = commandExecutorProvider;
        this.settingsProvider = settingsProvider;
        this.offlineManagerProvider = offlineManagerProvider;
        this.syncListenersProvider = syncListenersProvider;
        this.offlineOperationsProvider = offlineOperationsProvider;
        this.errorReporterProvider = errorReporterProvider;
    }

    /**
     * The arguments follow the operation constructor's order and end with createRemoteDirs, the
     * only value that differs between calls; each provider's get() runs once per call.
     */
    public FetchFileListOperation create(final boolean createRemoteDirs) {
        return new FetchFileListOperation(
                credentialsManagerProvider.get(),
                accountProvider.get(),
                remoteClientProvider.get(),
                fileSourceProvider.get(),
                eventBusProvider.get(),
                commandExecutorProvider.get(),
                settingsProvider.get(),
                offlineManagerProvider.get(),
                syncListenersProvider.get(),
                offlineOperationsProvider.get(),
                errorReporterProvider.get(),
                createRemoteDirs
        );
    }
}
