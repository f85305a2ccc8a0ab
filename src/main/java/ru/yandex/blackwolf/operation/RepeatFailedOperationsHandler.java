/*
 * Puts operations back in line and triggers a new push: it asks OperationLists to reset its
 * in-queue state, posts a fresh CancelPressed, then requests a push, which works on whatever the
 * lists then hold as IN_QUEUE.
 */
package ru.yandex.blackwolf.operation;

import javax.inject.Inject;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;

public class RepeatFailedOperationsHandler implements Command<RepeatFailedOperationsCommandRequest> {

    private final OperationLists operations;
    private final EventSink dispatcher;
    private final RequestListener commandBus;

    @Inject
    public RepeatFailedOperationsHandler(OperationLists operationLists, EventSink dispatcher, RequestListener commandBus) {
        this.operations = operationLists;
        this.dispatcher = dispatcher;
        this.commandBus = commandBus;
    }

    @Override
    public void execute(RepeatFailedOperationsCommandRequest command) {
        operations.resetInQueue();
        // Posted straight to the injected sink, not through a FilteringSubscriber as the push
        // handler does.
        dispatcher.post(new Events.CancelPressed());
        commandBus.onRequest(new PushOperationsCommandRequest());

    }

}
