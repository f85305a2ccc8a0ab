/*
 * Dagger-style factory for DeleteUploadItemCommandHandler. It keeps one provider per dependency,
 * and every get() or provideHandler() call pulls a value from each provider and builds a new
 * handler. create builds the factory itself; newInstance builds a handler directly from the
 * providers.
 */
package ru.yandex.blackwolf.ui;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.upload.UploadQueue;
import ru.yandex.blackwolf.upload.DiskUploader;

public final class DeleteUploadItemCommandHandlerFactory implements Factory {
    /**
     * Providers are stored, not their values, so each handler built receives whatever each
     * provider returns at that moment.
     */
    private final Provider<UploadQueue> uploadManagerProvider;

    private final Provider<DiskUploader> uploadQueueProvider;

    private final Provider<EventSink> eventBusProvider;

    public DeleteUploadItemCommandHandlerFactory(Provider<UploadQueue> uploadManagerProvider,
                                                 Provider<DiskUploader> uploadQueueProvider,
                                                 Provider<EventSink> eventBusProvider) {
        this.uploadManagerProvider = uploadManagerProvider;
        this.uploadQueueProvider = uploadQueueProvider;
        this.eventBusProvider = eventBusProvider;
    }

    public DeleteUploadItemCommandHandler provideHandler() {
        return newInstance(uploadManagerProvider, uploadQueueProvider, eventBusProvider);
    }

    /**
     * The arguments go to the constructor in this order: upload queue, uploader, event sink.
     */
    public static DeleteUploadItemCommandHandler newInstance(Provider<UploadQueue> uploadManagerProvider,
                                                             Provider<DiskUploader> uploadQueueProvider,
                                                             Provider<EventSink> eventBusProvider) {
        return new DeleteUploadItemCommandHandler(uploadManagerProvider.get(), uploadQueueProvider.get(), eventBusProvider.get());
    }

    public static DeleteUploadItemCommandHandlerFactory create(Provider<UploadQueue> uploadManagerProvider,
                                                               Provider<DiskUploader> uploadQueueProvider,
                                                               Provider<EventSink> eventBusProvider) {
        return new DeleteUploadItemCommandHandlerFactory(uploadManagerProvider, uploadQueueProvider, eventBusProvider);
    }

    /**
     * The raw Factory type makes get() return Object; callers receive a
     * DeleteUploadItemCommandHandler and must cast it.
     */
    @Override
    public Object get() {
        return provideHandler();
    }
}
