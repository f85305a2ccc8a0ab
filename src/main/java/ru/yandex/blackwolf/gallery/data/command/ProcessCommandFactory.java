/*
 * Wires a QueueReuploadCommand through Dagger's Factory interface from providers of an EventSink,
 * an UploadQueue, a DiskUploader, a MediaItemDao and a TransactionHelper. All five are held
 * unresolved and fetched together each time a command is built.
 */
package ru.yandex.blackwolf.gallery.data.command;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao;
import ru.yandex.blackwolf.provider.TransactionHelper;
import ru.yandex.blackwolf.upload.UploadQueue;
import ru.yandex.blackwolf.upload.DiskUploader;

/**
 * Builds a QueueReuploadCommand from five providers. Two upload queue types are passed separately and
 * must not be confused; their distinct types keep the compiler checking the order.
 */
public final class ProcessCommandFactory implements dagger.internal.Factory {
    private final Provider<EventSink> taskRunnerProvider;

    private final Provider<UploadQueue> uploadProvider;

    private final Provider<DiskUploader> queueProvider;

    private final Provider<MediaItemDao> databaseProvider;

    private final Provider<TransactionHelper> fileProvider;

    /**
     * Fields map to types as follows: taskRunnerProvider holds the EventSink provider,
     * queueProvider the DiskUploader provider, and fileProvider the TransactionHelper provider.
     */
    public ProcessCommandFactory(Provider<EventSink> provider, Provider<UploadQueue> provider2, Provider<DiskUploader> provider3, Provider<MediaItemDao> provider4, Provider<TransactionHelper> provider5) {
        this.taskRunnerProvider = provider;
        this.uploadProvider = provider2;
        this.queueProvider = provider3;
        this.databaseProvider = provider4;
        this.fileProvider = provider5;
    }

    /**
     * Queries each provider once, left to right, so the EventSink is obtained before the
     * UploadQueue and DiskUploader. An exception from any get stops construction and propagates to
     * the caller.
     */
    public static QueueReuploadCommand newInstance(Provider<EventSink> provider, Provider<UploadQueue> provider2, Provider<DiskUploader> provider3, Provider<MediaItemDao> provider4, Provider<TransactionHelper> provider5) {
        return new QueueReuploadCommand(provider.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get());
    }

    public static ProcessCommandFactory create(Provider<EventSink> provider, Provider<UploadQueue> provider2, Provider<DiskUploader> provider3, Provider<MediaItemDao> provider4, Provider<TransactionHelper> provider5) {
        return new ProcessCommandFactory(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Always builds a new command.
     */
    public QueueReuploadCommand provide() {
        return newInstance(this.taskRunnerProvider, this.uploadProvider, this.queueProvider, this.databaseProvider, this.fileProvider);
    }

    /**
     * This raw Factory override delegates to provide.
     */
    @Override
    public Object get() {
        return provide();
    }
}
