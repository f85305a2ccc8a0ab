/*
 * Dagger factory that turns six providers into DeleteFileLocallyCommandHandler instances: request
 * listener, event sink, disk database, download queue manager, storage and upload queue. create
 * and the constructor only store the providers. get() hands them to the static newInstance, which
 * reads each one and calls the handler constructor.
 */
package ru.yandex.blackwolf.commonactions;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.upload.UploadQueue;

/**
 * Gives a new DeleteFileLocallyCommandHandler on every get() call from six providers; no instance is kept.
 */
public final class DownloadActionFactory implements Factory<DeleteFileLocallyCommandHandler> {
    private final Provider<RequestListener> commandServiceProvider;

    private final Provider<EventSink> eventBusProvider;

    /**
     * Supplies the DiskDatabase passed as the third handler constructor argument.
     */
    private final Provider<DiskDatabase> providerSourceProvider;

    private final Provider<DownloadQueueManager> downloadManagerProvider;

    private final Provider<Storage> storageProvider;

    private final Provider<UploadQueue> uploadProvider;

    /**
     * Stores the six providers as given, without reading or null-checking them, so a null provider
     * surfaces only as a failure inside get() or newInstance.
     */
    public DownloadActionFactory(Provider<RequestListener> commandServiceProvider, Provider<EventSink> eventBusProvider, Provider<DiskDatabase> providerSourceProvider, Provider<DownloadQueueManager> downloadManagerProvider, Provider<Storage> storageProvider, Provider<UploadQueue> uploadProvider) {

        this.commandServiceProvider = commandServiceProvider;

        this.eventBusProvider = eventBusProvider;

        this.providerSourceProvider = providerSourceProvider;

        this.downloadManagerProvider = downloadManagerProvider;

        this.storageProvider = storageProvider;

        this.uploadProvider = uploadProvider;
    }

    public static DeleteFileLocallyCommandHandler newInstance(Provider<RequestListener> commandServiceProvider, Provider<EventSink> eventBusProvider, Provider<DiskDatabase> providerSourceProvider, Provider<DownloadQueueManager> downloadManagerProvider, Provider<Storage> storageProvider, Provider<UploadQueue> uploadProvider) {
        // All six providers are resolved on each call, in the order the DeleteFileLocallyCommandHandler constructor
        // takes them.
        return new DeleteFileLocallyCommandHandler(commandServiceProvider.get(),
                eventBusProvider.get(),
                providerSourceProvider.get(),
                downloadManagerProvider.get(),
                storageProvider.get(),
                uploadProvider.get());
    }

    /**
     * Static creator equivalent to calling the constructor; it builds the factory, not a handler.
     */
    public static DownloadActionFactory create(Provider<RequestListener> commandServiceProvider, Provider<EventSink> eventBusProvider, Provider<DiskDatabase> providerSourceProvider, Provider<DownloadQueueManager> downloadManagerProvider, Provider<Storage> storageProvider, Provider<UploadQueue> uploadProvider) {
        return new DownloadActionFactory(commandServiceProvider,
                eventBusProvider,
                providerSourceProvider,
                downloadManagerProvider,
                storageProvider,
                uploadProvider);
    }

    @Override
    public DeleteFileLocallyCommandHandler get() {
        return newInstance(commandServiceProvider, eventBusProvider, providerSourceProvider, downloadManagerProvider, storageProvider, uploadProvider);
    }

}
