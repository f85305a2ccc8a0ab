/*
 * Builds PushOperationsHandler instances for dependency injection from four providers. The
 * constructor and create only store the providers, and they are resolved when get runs, so each
 * get yields a new handler built from whatever each provider returns at that moment. The EventSink
 * taken from eventBusProvider is the sink that the handler wraps in a FilteringSubscriber.
 */
package ru.yandex.blackwolf.operation;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;

public final class PushOperationsHandlerFactory implements Factory<PushOperationsHandler> {
    private final Provider<OperationLists> operationListsProvider;

    private final Provider<RemoteRepo> remoteClientProvider;

    private final Provider<EventSink> eventBusProvider;

    private final Provider<RequestListener> commandBusProvider;

    public PushOperationsHandlerFactory(Provider<OperationLists> operationListsProvider, Provider<RemoteRepo> remoteClientProvider, Provider<EventSink> eventBusProvider, Provider<RequestListener> commandBusProvider) {
        this.operationListsProvider = operationListsProvider;
        this.remoteClientProvider = remoteClientProvider;
        this.eventBusProvider = eventBusProvider;
        this.commandBusProvider = commandBusProvider;
    }

    public static PushOperationsHandler newInstance(Provider<OperationLists> operationListsProvider, Provider<RemoteRepo> remoteClientProvider, Provider<EventSink> eventBusProvider, Provider<RequestListener> commandBusProvider) {
        // Resolves the providers in the order of the handler constructor's arguments and caches
        // none of them.
        return new PushOperationsHandler(operationListsProvider.get(), remoteClientProvider.get(), eventBusProvider.get(), commandBusProvider.get());
    }

    public static PushOperationsHandlerFactory create(Provider<OperationLists> operationListsProvider, Provider<RemoteRepo> remoteClientProvider, Provider<EventSink> eventBusProvider, Provider<RequestListener> commandBusProvider) {
        // Only wraps the providers; nothing is resolved until get is called.
        return new PushOperationsHandlerFactory(operationListsProvider, remoteClientProvider, eventBusProvider, commandBusProvider);
    }

    @Override
    public PushOperationsHandler get() {
        // No handler is kept between calls; every call builds a new one.
        return newInstance(operationListsProvider, remoteClientProvider, eventBusProvider, commandBusProvider);
    }
}
