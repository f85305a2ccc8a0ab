/*
 * Supplies AddToOperationQueueCommandHandler objects from three providers, for operation lists,
 * the event sink and the request listener. An instance stores the providers. get() hands them to
 * the static newInstance, which resolves each once and passes the results to the handler
 * constructor.
 */
package ru.yandex.blackwolf.operation;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.service.RequestListener;

/**
 * Предоставляет AddToOperationQueueCommandHandler с внедрёнными зависимостями.
 */
public final class AddToOperationQueueCommandHandlerFactory implements Factory {
    private final Provider<OperationLists> operationListsProvider;
    private final Provider<EventSink> eventBusProvider;
    private final Provider<RequestListener> commandRunnerProvider;

    public AddToOperationQueueCommandHandlerFactory(
            Provider<OperationLists> operationListsProvider,
            Provider<EventSink> eventBusProvider,
            Provider<RequestListener> commandRunnerProvider
    ) {
        this.operationListsProvider = operationListsProvider;
        this.eventBusProvider = eventBusProvider;
        this.commandRunnerProvider = commandRunnerProvider;
    }

    /**
     * Resolves the providers in the order operation lists, event sink, request listener, which
     * matches the handler constructor's parameter order.
     */
    public static AddToOperationQueueCommandHandler newInstance(
            Provider<OperationLists> operationListsProvider,
            Provider<EventSink> eventBusProvider,
            Provider<RequestListener> commandRunnerProvider
    ) {
        return new AddToOperationQueueCommandHandler(
                operationListsProvider.get(),
                eventBusProvider.get(),
                commandRunnerProvider.get()
        );
    }

    /**
     * Static entry point that only wraps the providers without resolving any of them; nothing is
     * built until get() is called.
     */
    public static AddToOperationQueueCommandHandlerFactory create(
            Provider<OperationLists> operationListsProvider,
            Provider<EventSink> eventBusProvider,
            Provider<RequestListener> commandRunnerProvider
    ){
        return new AddToOperationQueueCommandHandlerFactory(
                operationListsProvider,
                eventBusProvider,
                commandRunnerProvider
        );
    }

    /**
     * Returns a new handler on every call, since newInstance always invokes the constructor.
     */
    @Override
    public AddToOperationQueueCommandHandler get() {
        return newInstance(
                operationListsProvider,
                eventBusProvider,
                commandRunnerProvider
        );
    }
}
