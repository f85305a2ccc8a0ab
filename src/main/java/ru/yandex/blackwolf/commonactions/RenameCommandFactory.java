/*
 * Supplies RenameCommand instances to dependency injection from eight providers. The static create
 * builds the factory around the providers, and get forwards them to the static newInstance.
 * newInstance calls get on each provider and passes the results to RenameCommand's constructor.
 * Nothing is cached, so each get yields a new command whose dependencies are resolved at that
 * moment.
 */
package ru.yandex.blackwolf.commonactions;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.upload.UploadQueue;

public final class RenameCommandFactory implements Factory<RenameCommand> {

    /**
     * Each field mirrors one constructor parameter of RenameCommand and stays unresolved until a
     * command is built.
     */
    private final Provider<RemoteRepo> remoteApiProvider;

    private final Provider<Storage> storageProvider;

    private final Provider<DiskDatabase> contentProviderProvider;

    private final Provider<FeedBlockDao> feedStoreProvider;

    private final Provider<DownloadQueueManager> downloadManagerProvider;

    private final Provider<EventSink> eventBusProvider;

    private final Provider<UploadQueue> uploadQueueProvider;

    private final Provider<RequestListener> commandQueueProvider;

    /**
     * Stores the providers as given; a null provider is only noticed when get resolves it.
     */
    public RenameCommandFactory(
            Provider<RemoteRepo> remoteApiProvider,
            Provider<Storage> storageProvider,
            Provider<DiskDatabase> contentProviderProvider,
            Provider<FeedBlockDao> feedStoreProvider,
            Provider<DownloadQueueManager> downloadManagerProvider,
            Provider<EventSink> eventBusProvider,
            Provider<UploadQueue> uploadQueueProvider,
            Provider<RequestListener> commandQueueProvider) {
        this.remoteApiProvider = remoteApiProvider;
        this.storageProvider = storageProvider;
        this.contentProviderProvider = contentProviderProvider;
        this.feedStoreProvider = feedStoreProvider;
        this.downloadManagerProvider = downloadManagerProvider;
        this.eventBusProvider = eventBusProvider;
        this.uploadQueueProvider = uploadQueueProvider;
        this.commandQueueProvider = commandQueueProvider;
    }

    /**
     * Argument order follows RenameCommand's constructor: remote repo, storage, database, feed
     * store, download manager, event sink, upload queue, request listener. Each type is distinct,
     * so a swapped pair fails to compile rather than wiring the wrong object.
     */
    public static RenameCommand newInstance(
            Provider<RemoteRepo> remoteApiProvider,
            Provider<Storage> storageProvider,
            Provider<DiskDatabase> contentProviderProvider,
            Provider<FeedBlockDao> feedStoreProvider,
            Provider<DownloadQueueManager> downloadManagerProvider,
            Provider<EventSink> eventBusProvider,
            Provider<UploadQueue> uploadQueueProvider,
            Provider<RequestListener> commandQueueProvider) {
        return new RenameCommand(
                remoteApiProvider.get(),
                storageProvider.get(),
                contentProviderProvider.get(),
                feedStoreProvider.get(),
                downloadManagerProvider.get(),
                eventBusProvider.get(),
                uploadQueueProvider.get(),
                commandQueueProvider.get());
    }

    /**
     * Wraps the providers without resolving any of them, because the constructor only assigns
     * fields.
     */
    public static RenameCommandFactory create(
            Provider<RemoteRepo> remoteApiProvider,
            Provider<Storage> storageProvider,
            Provider<DiskDatabase> contentProviderProvider,
            Provider<FeedBlockDao> feedStoreProvider,
            Provider<DownloadQueueManager> downloadManagerProvider,
            Provider<EventSink> eventBusProvider,
            Provider<UploadQueue> uploadQueueProvider,
            Provider<RequestListener> commandQueueProvider) {
        return new RenameCommandFactory(
                remoteApiProvider,
                storageProvider,
                contentProviderProvider,
                feedStoreProvider,
                downloadManagerProvider,
                eventBusProvider,
                uploadQueueProvider,
                commandQueueProvider);
    }

    /**
     * Resolves all eight providers on each call, so two calls give two independent commands.
     */
    @Override
    public RenameCommand get() {
        return newInstance(
                remoteApiProvider,
                storageProvider,
                contentProviderProvider,
                feedStoreProvider,
                downloadManagerProvider,
                eventBusProvider,
                uploadQueueProvider,
                commandQueueProvider);
    }
}
