/*
 * Dagger factory that stores three providers, for the request listener, event sink and disk
 * database, and passes their current values to DeleteFileLocallyByPathCommandHandler through the
 * static newInstance, which get() calls.
 */
package ru.yandex.blackwolf.commonactions;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;

/**
 * Gives a new DeleteFileLocallyByPathCommandHandler on every get() call, reading all three providers each time.
 */
public final class SyncActionFactory implements Factory<DeleteFileLocallyByPathCommandHandler> {
    private final Provider<RequestListener> commandServiceProvider;

    private final Provider<EventSink> eventBusProvider;

    private final Provider<DiskDatabase> providerSourceProvider;

    /**
     * Keeps the providers unread and unchecked; a null one fails only when get() or newInstance
     * runs.
     */
    public SyncActionFactory(Provider<RequestListener> commandServiceProvider, Provider<EventSink> eventBusProvider, Provider<DiskDatabase> providerSourceProvider) {

        this.commandServiceProvider = commandServiceProvider;

        this.eventBusProvider = eventBusProvider;

        this.providerSourceProvider = providerSourceProvider;
    }

    public static DeleteFileLocallyByPathCommandHandler newInstance(Provider<RequestListener> commandServiceProvider, Provider<EventSink> eventBusProvider, Provider<DiskDatabase> providerSourceProvider) {
        // Arguments are passed in the order the DeleteFileLocallyByPathCommandHandler constructor takes them.
        return new DeleteFileLocallyByPathCommandHandler(commandServiceProvider.get(), eventBusProvider.get(), providerSourceProvider.get());
    }

    /**
     * Builds the factory only; no provider is read until get().
     */
    public static SyncActionFactory create(Provider<RequestListener> commandServiceProvider, Provider<EventSink> eventBusProvider, Provider<DiskDatabase> providerSourceProvider) {
        return new SyncActionFactory(commandServiceProvider, eventBusProvider, providerSourceProvider);
    }

    @Override
    public DeleteFileLocallyByPathCommandHandler get() {
        return newInstance(commandServiceProvider, eventBusProvider, providerSourceProvider);
    }

}
