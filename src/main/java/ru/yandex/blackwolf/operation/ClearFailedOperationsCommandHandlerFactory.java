/*
 * Supplies ClearFailedOperationsCommandHandler objects from providers of the operation lists and
 * the event sink. get() forwards the stored providers to the static newInstance, which resolves
 * each once and builds a new handler. create only wraps the providers.
 */
package ru.yandex.blackwolf.operation;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;

/**
 * Предоставляет ClearFailedOperationsCommandHandler с внедрёнными зависимостями.
 */
public final class ClearFailedOperationsCommandHandlerFactory implements Factory {
    private final Provider<OperationLists> operationListsProvider;
    private final Provider<EventSink> eventBusProvider;

    public ClearFailedOperationsCommandHandlerFactory(
            Provider<OperationLists> operationListsProvider,
            Provider<EventSink> eventBusProvider
    ) {
        this.operationListsProvider = operationListsProvider;
        this.eventBusProvider = eventBusProvider;
    }

    /**
     * Resolves the operation lists first and the event sink second, which matches the handler
     * constructor's order.
     */
    public static ClearFailedOperationsCommandHandler newInstance(
            Provider<OperationLists> operationListsProvider,
            Provider<EventSink> eventBusProvider
    ) {
        return new ClearFailedOperationsCommandHandler(
                operationListsProvider.get(),
                eventBusProvider.get()
        );
    }

    /**
     * No provider is resolved here.
     */
    public static ClearFailedOperationsCommandHandlerFactory create(
            Provider<OperationLists> operationListsProvider,
            Provider<EventSink> eventBusProvider
    ){
        return new ClearFailedOperationsCommandHandlerFactory(
                operationListsProvider,
                eventBusProvider
        );
    }

    /**
     * Returns a separate handler object on every call.
     */
    @Override
    public ClearFailedOperationsCommandHandler get() {
        return newInstance(
                operationListsProvider,
                eventBusProvider
        );
    }
}
