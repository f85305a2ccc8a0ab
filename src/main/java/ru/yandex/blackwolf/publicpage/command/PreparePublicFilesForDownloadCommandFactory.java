/*
 * Builds PreparePublicFilesForDownloadCommand instances from four providers: storage, remote
 * repository, event sink and database. The instance form keeps the providers, and each get or
 * provideCommand call resolves every provider again and constructs a new command. The static
 * newCommand does the same from providers passed in, so nothing is cached between calls.
 * newFactory is a static alternative to the constructor.
 */
package ru.yandex.blackwolf.publicpage.command;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;

public final class PreparePublicFilesForDownloadCommandFactory implements Factory {
    private final Provider<Storage> storageProvider;
    private final Provider<RemoteRepo> remoteApiProvider;
    private final Provider<EventSink> eventBusProvider;
    private final Provider<DiskDatabase> taskFactoryProvider;

    public PreparePublicFilesForDownloadCommandFactory(
            Provider<Storage> storageProvider,
            Provider<RemoteRepo> remoteApiProvider,
            Provider<EventSink> eventBusProvider,
            Provider<DiskDatabase> taskFactoryProvider) {
        this.storageProvider = storageProvider;
        this.remoteApiProvider = remoteApiProvider;
        this.eventBusProvider = eventBusProvider;
        this.taskFactoryProvider = taskFactoryProvider;
    }

    /**
     * Calls get on each provider in argument order, so a failing provider stops construction
     * before the command exists.
     */
    public static PreparePublicFilesForDownloadCommand newCommand(
            Provider<Storage> storageProvider,
            Provider<RemoteRepo> remoteApiProvider,
            Provider<EventSink> eventBusProvider,
            Provider<DiskDatabase> taskFactoryProvider) {
        return new PreparePublicFilesForDownloadCommand(
                storageProvider.get(),
                remoteApiProvider.get(),
                eventBusProvider.get(),
                taskFactoryProvider.get());
    }

    public static PreparePublicFilesForDownloadCommandFactory newFactory(
            Provider<Storage> storageProvider,
            Provider<RemoteRepo> remoteApiProvider,
            Provider<EventSink> eventBusProvider,
            Provider<DiskDatabase> taskFactoryProvider) {
        return new PreparePublicFilesForDownloadCommandFactory(
                storageProvider,
                remoteApiProvider,
                eventBusProvider,
                taskFactoryProvider);
    }

    public PreparePublicFilesForDownloadCommand provideCommand() {
        return newCommand(storageProvider, remoteApiProvider, eventBusProvider, taskFactoryProvider);
    }

    /**
     * Returns Object because Factory is implemented here without a type argument.
     */
    @Override
    public Object get() {
        return provideCommand();
    }
}
