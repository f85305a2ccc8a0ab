/*
 * Dagger factory that keeps one Provider per dependency of QueueUploadsCommandHandler and builds a
 * new handler on every get(). No provider is read when the factory is made. newInstance calls
 * get() on each of them at build time, so each handler receives whatever the providers return at
 * that moment. create is a static shortcut for the constructor, and createHandler and get both go
 * through newInstance. Whether two handlers share a dependency depends only on the providers
 * passed in.
 */
package ru.yandex.blackwolf.upload;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.imports.ImportStorage;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.util.FileSizeProvider;

public final class QueueUploadsCommandHandlerFactory implements dagger.internal.Factory {
    /**
     * Stored unread; a provider is queried only when a handler is built.
     */
    private final Provider<DiskUploader> controllerProvider;
    private final Provider<EventSink> eventBusProvider;
    private final Provider<UploadQueue> queueStorageProvider;
    private final Provider<ImportStorage> importRepositoryProvider;
    private final Provider<DiskDatabase> queueRepositoryProvider;
    private final Provider<FileSizeProvider> exifTimeSourceProvider;
    private final Provider<TechEventsAgent> statsLoggerProvider;
    private final Provider<RequestListener> commandBusProvider;

    public QueueUploadsCommandHandlerFactory(Provider<DiskUploader> controllerProvider, Provider<EventSink> eventBusProvider,
                                              Provider<UploadQueue> queueStorageProvider,
                                              Provider<ImportStorage> importRepositoryProvider,
                                              Provider<DiskDatabase> queueRepositoryProvider,
                                              Provider<FileSizeProvider> exifTimeSourceProvider,
                                              Provider<TechEventsAgent> statsLoggerProvider,
                                              Provider<RequestListener> commandBusProvider) {
        this.controllerProvider = controllerProvider;
        this.eventBusProvider = eventBusProvider;
        this.queueStorageProvider = queueStorageProvider;
        this.importRepositoryProvider = importRepositoryProvider;
        this.queueRepositoryProvider = queueRepositoryProvider;
        this.exifTimeSourceProvider = exifTimeSourceProvider;
        this.statsLoggerProvider = statsLoggerProvider;
        this.commandBusProvider = commandBusProvider;
    }

    /**
     * Calls get() on each provider left to right and passes the results positionally, so the
     * argument order must match the handler constructor's parameter order.
     */
    public static QueueUploadsCommandHandler newInstance(Provider<DiskUploader> controllerProvider,
                                                          Provider<EventSink> eventBusProvider,
                                                          Provider<UploadQueue> queueStorageProvider,
                                                          Provider<ImportStorage> importRepositoryProvider,
                                                          Provider<DiskDatabase> queueRepositoryProvider,
                                                          Provider<FileSizeProvider> exifTimeSourceProvider,
                                                          Provider<TechEventsAgent> statsLoggerProvider,
                                                          Provider<RequestListener> commandBusProvider) {
        return new QueueUploadsCommandHandler(controllerProvider.get(),
                eventBusProvider.get(), queueStorageProvider.get(),
                importRepositoryProvider.get(),
                queueRepositoryProvider.get(),
                exifTimeSourceProvider.get(),
                statsLoggerProvider.get(),
                commandBusProvider.get()
        );
    }

    /**
     * Same as the constructor; no provider is read here.
     */
    public static QueueUploadsCommandHandlerFactory create(Provider<DiskUploader> controllerProvider,
                                                            Provider<EventSink> eventBusProvider,
                                                            Provider<UploadQueue> queueStorageProvider,
                                                            Provider<ImportStorage> importRepositoryProvider,
                                                            Provider<DiskDatabase> queueRepositoryProvider,
                                                            Provider<FileSizeProvider> exifTimeSourceProvider,
                                                            Provider<TechEventsAgent> statsLoggerProvider,
                                                            Provider<RequestListener> commandBusProvider) {
        return new QueueUploadsCommandHandlerFactory(controllerProvider, eventBusProvider, queueStorageProvider, importRepositoryProvider, queueRepositoryProvider, exifTimeSourceProvider, statsLoggerProvider, commandBusProvider);
    }

    /**
     * Each call builds a new handler; nothing is cached.
     */
    public QueueUploadsCommandHandler createHandler() {
        return newInstance(controllerProvider, eventBusProvider, queueStorageProvider, importRepositoryProvider, queueRepositoryProvider, exifTimeSourceProvider, statsLoggerProvider, commandBusProvider);
    }

    /**
     * Returns Object because the raw Factory interface is used, so callers must cast the result to
     * QueueUploadsCommandHandler.
     */
    @Override
    public Object get() {
        return createHandler();
    }
}
