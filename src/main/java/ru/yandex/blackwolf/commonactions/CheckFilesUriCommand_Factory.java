/*
 * Dagger factory that builds a CheckFilesUriCommand from an EventSink and a Storage provider.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;

public final class CheckFilesUriCommand_Factory implements Factory<CheckFilesUriCommand> {
    private final Provider<EventSink> eventSinkProvider;
    private final Provider<Storage> storageProvider;

    public CheckFilesUriCommand_Factory(Provider<EventSink> eventSinkProvider, Provider<Storage> storageProvider) {
        this.eventSinkProvider = eventSinkProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public CheckFilesUriCommand get() {
        // Each get() resolves both providers again and returns a new command.
        return newInstance(this.eventSinkProvider, this.storageProvider);
    }

    /**
     * Only wraps the providers; nothing is resolved here.
     */
    public static CheckFilesUriCommand_Factory create(Provider<EventSink> eventSinkProvider, Provider<Storage> storageProvider) {
        return new CheckFilesUriCommand_Factory(eventSinkProvider, storageProvider);
    }

    /**
     * Order is event sink, then storage, matching the command constructor. The two types differ,
     * so a swap would not compile.
     */
    public static CheckFilesUriCommand newInstance(Provider<EventSink> eventSinkProvider, Provider<Storage> storageProvider) {
        return new CheckFilesUriCommand(eventSinkProvider.get(), storageProvider.get());
    }
}
