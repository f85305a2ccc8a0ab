/*
 * Builds RepeatFailedOperationsHandler instances for dependency injection. The constructor and
 * create only keep the three providers. get resolves each provider anew through newInstance, so
 * every call returns a separate handler built from the current operation lists, event sink and
 * command bus.
 */
package ru.yandex.blackwolf.operation;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.service.RequestListener;

public final class RepeatFailedOperationsHandlerFactory implements Factory<RepeatFailedOperationsHandler> {
    private final Provider<OperationLists> operationListsProvider;

    private final Provider<EventSink> eventBusProvider;

    private final Provider<RequestListener> commandBusProvider;

    public RepeatFailedOperationsHandlerFactory(Provider<OperationLists> operationListsProvider, Provider<EventSink> eventBusProvider, Provider<RequestListener> commandBusProvider) {
        this.operationListsProvider = operationListsProvider;
        this.eventBusProvider = eventBusProvider;
        this.commandBusProvider = commandBusProvider;
    }

    public static RepeatFailedOperationsHandler newInstance(Provider<OperationLists> operationListsProvider, Provider<EventSink> eventBusProvider, Provider<RequestListener> commandBusProvider) {
        // Arguments go in the handler constructor's order: operation lists, event sink, command
        // bus.
        return new RepeatFailedOperationsHandler(operationListsProvider.get(), eventBusProvider.get(), commandBusProvider.get());
    }

    public static RepeatFailedOperationsHandlerFactory create(Provider<OperationLists> operationListsProvider, Provider<EventSink> eventBusProvider, Provider<RequestListener> commandBusProvider) {
        // Only wraps the providers; no dependency is fetched here.
        return new RepeatFailedOperationsHandlerFactory(operationListsProvider, eventBusProvider, commandBusProvider);
    }

    @Override
    public RepeatFailedOperationsHandler get() {
        // No handler is cached between calls.
        return newInstance(operationListsProvider, eventBusProvider, commandBusProvider);
    }
}
