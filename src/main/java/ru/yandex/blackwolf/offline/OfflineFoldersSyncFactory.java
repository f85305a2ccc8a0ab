/*
 * Builds OfflineFoldersSync instances for dependency injection from ten providers, one per
 * constructor argument. get() delegates to the static create(). create() calls get() on each
 * provider once and passes the values to the constructor in the same order, so every get() yields
 * a new OfflineFoldersSync. newInstance() is a static way to build the factory itself. Whether the
 * providers hand back shared or fresh collaborators is decided by the providers, not here.
 */
package ru.yandex.blackwolf.offline;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.fetchfilelist.UnmarkedStorageSyncHandler;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;

/**
 * Implements dagger.internal.Factory without a type argument; get() still declares
 * OfflineFoldersSync as its return type.
 */
public final class OfflineFoldersSyncFactory implements dagger.internal.Factory {
    /**
     * Providers are stored unresolved, so no collaborator is fetched until get() or create() runs.
     */
    private final Provider<Context> contextProvider;
    private final Provider<RemoteRepo> remoteClientProvider;
    private final Provider<DownloadQueueManager> downloadManagerProvider;
    private final Provider<OfflineDirsTable> dirsTableProvider;
    private final Provider<DiskDatabase> offlineProviderProvider;
    private final Provider<Storage> storageProvider;
    private final Provider<OfflineFolderSyncerFactory> syncSessionFactoryProvider;
    private final Provider<OfflineProgressListener> progressListenerProvider;
    private final Provider<UnmarkedStorageSyncHandler> fileListFetcherProvider;
    private final Provider<RequestListener> syncServiceProvider;

    /**
     * Keeps the providers in the order that create() and the OfflineFoldersSync constructor
     * expect.
     */
    public OfflineFoldersSyncFactory(final Provider<Context> contextProvider, final Provider<RemoteRepo> remoteClientProvider, final Provider<DownloadQueueManager> downloadManagerProvider, final Provider<OfflineDirsTable> dirsTableProvider, final Provider<DiskDatabase> offlineProviderProvider, final Provider<Storage> storageProvider, final Provider<OfflineFolderSyncerFactory> syncSessionFactoryProvider, final Provider<OfflineProgressListener> progressListenerProvider, final Provider<UnmarkedStorageSyncHandler> fileListFetcherProvider, final Provider<RequestListener> syncServiceProvider) {
        this.contextProvider = contextProvider;
        this.remoteClientProvider = remoteClientProvider;
        this.downloadManagerProvider = downloadManagerProvider;
        this.dirsTableProvider = dirsTableProvider;
        this.offlineProviderProvider = offlineProviderProvider;
        this.storageProvider = storageProvider;
        this.syncSessionFactoryProvider = syncSessionFactoryProvider;
        this.progressListenerProvider = progressListenerProvider;
        this.fileListFetcherProvider = fileListFetcherProvider;
        this.syncServiceProvider = syncServiceProvider;
    }

    /**
     * Every call resolves all providers again through create(), so two calls give two distinct
     * OfflineFoldersSync objects.
     */
    public OfflineFoldersSync get() {
        return create(contextProvider, remoteClientProvider, downloadManagerProvider, dirsTableProvider, offlineProviderProvider, storageProvider, syncSessionFactoryProvider, progressListenerProvider, fileListFetcherProvider, syncServiceProvider);
    }


    /**
     * Returns a new factory holding the ten providers unchanged, exactly as the constructor would.
     */
    public static OfflineFoldersSyncFactory newInstance(final Provider<Context> contextProvider, final Provider<RemoteRepo> remoteClientProvider, final Provider<DownloadQueueManager> downloadManagerProvider, final Provider<OfflineDirsTable> dirsTableProvider, final Provider<DiskDatabase> offlineProviderProvider, final Provider<Storage> storageProvider, final Provider<OfflineFolderSyncerFactory> syncSessionFactoryProvider, final Provider<OfflineProgressListener> progressListenerProvider, final Provider<UnmarkedStorageSyncHandler> fileListFetcherProvider, final Provider<RequestListener> syncServiceProvider) {
        return new OfflineFoldersSyncFactory(contextProvider, remoteClientProvider, downloadManagerProvider, dirsTableProvider, offlineProviderProvider, storageProvider, syncSessionFactoryProvider, progressListenerProvider, fileListFetcherProvider, syncServiceProvider);
    }

    /**
     * Calls get() on each provider exactly once, in argument order, and then constructs the sync
     * object. If any provider throws, the call fails before construction.
     */
    public static OfflineFoldersSync create(final Provider<Context> contextProvider, final Provider<RemoteRepo> remoteClientProvider, final Provider<DownloadQueueManager> downloadManagerProvider, final Provider<OfflineDirsTable> dirsTableProvider, final Provider<DiskDatabase> offlineProviderProvider, final Provider<Storage> storageProvider, final Provider<OfflineFolderSyncerFactory> syncSessionFactoryProvider, final Provider<OfflineProgressListener> progressListenerProvider, final Provider<UnmarkedStorageSyncHandler> fileListFetcherProvider, final Provider<RequestListener> syncServiceProvider) {
        return new OfflineFoldersSync(contextProvider.get(), remoteClientProvider.get(), downloadManagerProvider.get(), dirsTableProvider.get(), offlineProviderProvider.get(), storageProvider.get(), syncSessionFactoryProvider.get(), progressListenerProvider.get(), fileListFetcherProvider.get(), syncServiceProvider.get());
    }
}
