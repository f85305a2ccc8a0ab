package ru.yandex.blackwolf.operation;

import javax.inject.Provider;

import d.a.d_2;
import ru.yandex.blackwolf.events.EventSink;

/**
 * Предоставляет ClearFailedOperationsCommandHandler с внедрёнными зависимостями.
 */
public final class ClearFailedOperationsCommandHandlerFactory implements d_2 {
    private final Provider<OperationLists> operationListsProvider;
    private final Provider<EventSink> eventBusProvider;

    public ClearFailedOperationsCommandHandlerFactory(
            Provider<OperationLists> operationListsProvider,
            Provider<EventSink> eventBusProvider
    ) {
        this.operationListsProvider = operationListsProvider;
        this.eventBusProvider = eventBusProvider;
    }

    public static ClearFailedOperationsCommandHandler newInstance(
            Provider<OperationLists> operationListsProvider,
            Provider<EventSink> eventBusProvider
    ) {
        return new ClearFailedOperationsCommandHandler(
                operationListsProvider.get(),
                eventBusProvider.get()
        );
    }

    public static ClearFailedOperationsCommandHandlerFactory create(
            Provider<OperationLists> operationListsProvider,
            Provider<EventSink> eventBusProvider
    ){
        return new ClearFailedOperationsCommandHandlerFactory(
                operationListsProvider,
                eventBusProvider
        );
    }

    @Override
    public ClearFailedOperationsCommandHandler get() {
        return newInstance(
                operationListsProvider,
                eventBusProvider
        );
    }
}
