/*
 * Factory that produces a FetchFileListOperationFactory and hands it the eleven providers
 * unresolved, so each FetchFileListOperation later created gets its own lookups. get() runs
 * createInstance, which runs newInstance, and every call builds a new operation factory. The
 * providers travel in one fixed order through the constructor, create, newInstance and the
 * operation factory. Each has a distinct Provider type argument, so swapping two of them fails to
 * compile instead of miswiring.
 */
package ru.yandex.blackwolf.fetchfilelist;

import javax.inject.Provider;

import dagger.internal.Factory;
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

public final class FetchFileListFactoryFactory implements Factory {
    /**
     * Feeds the operation's logout calls and its active-credentials check in isEnabled.
     */
    private final Provider<CredentialsManager> credentialsManagerProvider;
    /**
     * Supplies the account that the operation compares with the active credentials in isEnabled.
     */
    private final Provider<Credentials2> accountProvider;
    /**
     * Supplies the client the operation lists folders with and, when createRemoteDirs is set,
     * creates missing folders on.
     */
    private final Provider<RemoteRepo> remoteClientProvider;
    /**
     * Supplies the local database the operation looks items up in and syncs listings into.
     */
    private final Provider<DiskDatabase> fileSourceProvider;
    /**
     * Supplies the sink for the progress, state and error events the operation posts.
     */
    private final Provider<EventSink> eventBusProvider;
    /**
     * Supplies the executor that receives the block-invalidation request and is handed to the
     * offline sync trigger.
     */
    private final Provider<RequestListener> commandExecutorProvider;
    /**
     * Supplies settings that choose the sort order and hold the default files folder, which is
     * reset when a folder is not found.
     */
    private final Provider<UserSettings> settingsProvider;
    /**
     * Supplies a listener the operation registers on each folder sync.
     */
    private final Provider<OfflineManager> offlineManagerProvider;
    /**
     * Supplies a second listener registered on each folder sync, next to the offline manager.
     */
    private final Provider<UnmarkedStorageSyncHandler> syncListenersProvider;
    /**
     * Supplies the cache of pending operations; listed items whose path it contains are skipped.
     */
    private final Provider<PendingOperationsCache> offlineOperationsProvider;
    /**
     * Supplies the reporter used only for temporary listing failures.
     */
    private final Provider<CrashReporter> errorReporterProvider;

    public FetchFileListFactoryFactory(final Provider<CredentialsManager> credentialsManagerProvider,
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
     * Passes the providers on without calling get(), so nothing is resolved here.
     */
    public static FetchFileListOperationFactory newInstance(
            final Provider<CredentialsManager> credentialsManagerProvider,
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
        return new FetchFileListOperationFactory(credentialsManagerProvider,
                accountProvider,
                remoteClientProvider,
                fileSourceProvider,
                eventBusProvider,
                commandExecutorProvider,
                settingsProvider,
                offlineManagerProvider,
                syncListenersProvider,
                offlineOperationsProvider,
                errorReporterProvider);
    }

    /**
     * create only records the providers; nothing is built until get() or createInstance runs.
     */
    public static FetchFileListFactoryFactory create(
            final Provider<CredentialsManager> credentialsManagerProvider,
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
        return new FetchFileListFactoryFactory(credentialsManagerProvider,
                accountProvider,
                remoteClientProvider,
                fileSourceProvider,
                eventBusProvider,
                commandExecutorProvider,
                settingsProvider,
                offlineManagerProvider,
                syncListenersProvider,
                offlineOperationsProvider,
                errorReporterProvider
        );
    }

    public FetchFileListOperationFactory createInstance() {
        return newInstance(credentialsManagerProvider,
                accountProvider,
                remoteClientProvider,
                fileSourceProvider,
                eventBusProvider,
                commandExecutorProvider,
                settingsProvider,
                offlineManagerProvider,
                syncListenersProvider,
                offlineOperationsProvider,
                errorReporterProvider
        );
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
