/*
 * Injection factory for DownloadCommandHandler. It stores fifteen providers, one per handler
 * constructor parameter, and resolves none of them until a handler is requested. get() forwards
 * the stored providers to newInstance, which calls each provider's get() in parameter order and
 * passes the results to the handler's constructor, so every get() yields a new handler with its
 * own DownloadQueueProcessor.
 */
package ru.yandex.blackwolf.download;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.offline.OfflineProgressListener;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.crash.CrashReporter;
import ru.yandex.blackwolf.WifiLockManager;

public final class DownloadCommandHandlerFactory implements dagger.internal.Factory {

    /**
     * One provider per DownloadCommandHandler constructor parameter, declared in the same order;
     * keeping providers defers building the dependencies until get() runs and lets each get() see
     * what the provider returns at that moment.
     */
    private final Provider<Context> contextProvider;
    private final Provider<DiskDatabase> databaseProvider;
    private final Provider<DownloadQueueManager> queueProvider;
    /**
     * Typed as SyncSettings despite the syncService name; it feeds the handler's syncService
     * parameter.
     */
    private final Provider<com.yandex.disk.syns.SyncSettings> syncServiceProvider;
    private final Provider<Storage> storageProvider;
    private final Provider<Clock> clockProvider;
    private final Provider<DownloadState> downloadStateProvider;
    private final Provider<OfflineProgressListener> offlineListenerProvider;
    private final Provider<EventSink> eventSinkProvider;
    private final Provider<RequestListener> requestListenerProvider;
    private final Provider<AnalyticsAgent> analyticsProvider;
    private final Provider<WifiLockManager> wifiLockManagerProvider;
    private final Provider<RemoteRepo> remoteRepoProvider;
    private final Provider<FileEventListener> fileEventListenerProvider;
    private final Provider<CrashReporter> crashReporterProvider;

    /**
     * Only assigns fields; a null provider is stored as is and fails only when get() dereferences
     * it.
     */
    public DownloadCommandHandlerFactory(Provider<Context> contextProvider, Provider<DiskDatabase> databaseProvider, Provider<DownloadQueueManager> queueProvider, Provider<com.yandex.disk.syns.SyncSettings> syncServiceProvider, Provider<Storage> storageProvider, Provider<Clock> clockProvider, Provider<DownloadState> downloadStateProvider, Provider<OfflineProgressListener> offlineListenerProvider, Provider<EventSink> eventSinkProvider, Provider<RequestListener> requestListenerProvider, Provider<AnalyticsAgent> analyticsProvider, Provider<WifiLockManager> wifiLockManagerProvider, Provider<RemoteRepo> remoteRepoProvider, Provider<FileEventListener> fileEventListenerProvider, Provider<CrashReporter> crashReporterProvider) {
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
        this.queueProvider = queueProvider;
        this.syncServiceProvider = syncServiceProvider;
        this.storageProvider = storageProvider;
        this.clockProvider = clockProvider;
        this.downloadStateProvider = downloadStateProvider;
        this.offlineListenerProvider = offlineListenerProvider;
        this.eventSinkProvider = eventSinkProvider;
        this.requestListenerProvider = requestListenerProvider;
        this.analyticsProvider = analyticsProvider;
        this.wifiLockManagerProvider = wifiLockManagerProvider;
        this.remoteRepoProvider = remoteRepoProvider;
        this.fileEventListenerProvider = fileEventListenerProvider;
        this.crashReporterProvider = crashReporterProvider;
    }

    /**
     * Resolves the providers left to right, as Java evaluates arguments, then calls the handler
     * constructor; if any provider throws, the later ones are not resolved and no handler or
     * processor is built.
     */
    public static DownloadCommandHandler newInstance(Provider<Context> contextProvider, Provider<DiskDatabase> databaseProvider, Provider<DownloadQueueManager> queueProvider, Provider<com.yandex.disk.syns.SyncSettings> syncServiceProvider, Provider<Storage> storageProvider, Provider<Clock> clockProvider, Provider<DownloadState> downloadStateProvider, Provider<OfflineProgressListener> offlineListenerProvider, Provider<EventSink> eventSinkProvider, Provider<RequestListener> requestListenerProvider, Provider<AnalyticsAgent> analyticsProvider, Provider<WifiLockManager> wifiLockManagerProvider, Provider<RemoteRepo> remoteRepoProvider, Provider<FileEventListener> fileEventListenerProvider, Provider<CrashReporter> crashReporterProvider) {
        // Argument order must line up with the handler constructor: context, database, queue, sync
        // settings, storage, clock, download state, offline listener, event sink, request
        // listener, analytics, Wi-Fi lock manager, remote repo, file event listener, crash
        // reporter.
        return new DownloadCommandHandler(contextProvider.get(), databaseProvider.get(), queueProvider.get(), syncServiceProvider.get(), storageProvider.get(), clockProvider.get(), downloadStateProvider.get(), offlineListenerProvider.get(), eventSinkProvider.get(), requestListenerProvider.get(), analyticsProvider.get(), wifiLockManagerProvider.get(), remoteRepoProvider.get(), fileEventListenerProvider.get(), crashReporterProvider.get());
    }

    /**
     * Static creation path returning a new factory that holds the same fifteen providers; it
     * resolves nothing, so it cannot fail because a dependency is unavailable.
     */
    public static DownloadCommandHandlerFactory create(Provider<Context> contextProvider, Provider<DiskDatabase> databaseProvider, Provider<DownloadQueueManager> queueProvider, Provider<com.yandex.disk.syns.SyncSettings> syncServiceProvider, Provider<Storage> storageProvider, Provider<Clock> clockProvider, Provider<DownloadState> downloadStateProvider, Provider<OfflineProgressListener> offlineListenerProvider, Provider<EventSink> eventSinkProvider, Provider<RequestListener> requestListenerProvider, Provider<AnalyticsAgent> analyticsProvider, Provider<WifiLockManager> wifiLockManagerProvider, Provider<RemoteRepo> remoteRepoProvider, Provider<FileEventListener> fileEventListenerProvider, Provider<CrashReporter> crashReporterProvider) {
        return new DownloadCommandHandlerFactory(contextProvider, databaseProvider, queueProvider, syncServiceProvider, storageProvider, clockProvider, downloadStateProvider, offlineListenerProvider, eventSinkProvider, requestListenerProvider, analyticsProvider, wifiLockManagerProvider, remoteRepoProvider, fileEventListenerProvider, crashReporterProvider);
    }

    @Override
    public DownloadCommandHandler get() {
        // Passes this instance's providers to newInstance in declared order; because the handler
        // builds its DownloadQueueProcessor in its constructor, every call here also builds a new
        // processor, so callers wanting one processor keep the returned handler.
        return newInstance(this.contextProvider, this.databaseProvider, this.queueProvider, this.syncServiceProvider, this.storageProvider, this.clockProvider, this.downloadStateProvider, this.offlineListenerProvider, this.eventSinkProvider, this.requestListenerProvider, this.analyticsProvider, this.wifiLockManagerProvider, this.remoteRepoProvider, this.fileEventListenerProvider, this.crashReporterProvider);
    }
}
