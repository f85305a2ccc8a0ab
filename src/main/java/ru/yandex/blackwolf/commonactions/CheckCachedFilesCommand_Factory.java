/*
 * Dagger factory that builds a CheckCachedFilesCommand from a Storage and an EventSink provider.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;

public final class CheckCachedFilesCommand_Factory implements Factory<CheckCachedFilesCommand> {
    private final Provider<Storage> storageProvider;
    private final Provider<EventSink> eventSinkProvider;

    public CheckCachedFilesCommand_Factory(Provider<Storage> storageProvider, Provider<EventSink> eventSinkProvider) {
        this.storageProvider = storageProvider;
        this.eventSinkProvider = eventSinkProvider;
    }

    @Override
    public CheckCachedFilesCommand get() {
        // Each call resolves both providers again and returns a new command.
        return newInstance(this.storageProvider, this.eventSinkProvider);
    }

    /**
     * Only stores the providers; nothing is resolved until get().
     */
    public static CheckCachedFilesCommand_Factory create(Provider<Storage> storageProvider, Provider<EventSink> eventSinkProvider) {
        return new CheckCachedFilesCommand_Factory(storageProvider, eventSinkProvider);
    }

    /**
     * Arguments reach the command constructor in the order storage, then event sink.
     */
    public static CheckCachedFilesCommand newInstance(Provider<Storage> storageProvider, Provider<EventSink> eventSinkProvider) {
        return new CheckCachedFilesCommand(storageProvider.get(), eventSinkProvider.get());
    }
}
