/*
 * Dagger factory that builds a DeleteCommand from event sink, request listener and operation store
 * providers.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.offline.operations.OperationStore;
import ru.yandex.blackwolf.service.RequestListener;

public final class DeleteCommand_Factory implements Factory<DeleteCommand> {
    /**
     * Fields are declared in a different order from the constructor. Only the constructor and
     * newInstance order matters.
     */
    private final Provider<OperationStore> operationStoreProvider;
    private final Provider<EventSink> eventSinkProvider;
    private final Provider<RequestListener> requestListenerProvider;

    public DeleteCommand_Factory(Provider<EventSink> eventSinkProvider, Provider<RequestListener> requestListenerProvider, Provider<OperationStore> operationStoreProvider) {
        this.eventSinkProvider = eventSinkProvider;
        this.requestListenerProvider = requestListenerProvider;
        this.operationStoreProvider = operationStoreProvider;
    }

    @Override
    public DeleteCommand get() {
        // Each get() resolves all three providers again and returns a new command.
        return newInstance(this.eventSinkProvider, this.requestListenerProvider, this.operationStoreProvider);
    }

    /**
     * Only wraps the providers; nothing is resolved here.
     */
    public static DeleteCommand_Factory create(Provider<EventSink> eventSinkProvider, Provider<RequestListener> requestListenerProvider, Provider<OperationStore> operationStoreProvider) {
        return new DeleteCommand_Factory(eventSinkProvider, requestListenerProvider, operationStoreProvider);
    }

    public static DeleteCommand newInstance(Provider<EventSink> eventSinkProvider, Provider<RequestListener> requestListenerProvider, Provider<OperationStore> operationStoreProvider) {
        // Values go in DeleteCommand's order: event sink, request listener, operation store.
        return new DeleteCommand(eventSinkProvider.get(), requestListenerProvider.get(), operationStoreProvider.get());
    }
}
