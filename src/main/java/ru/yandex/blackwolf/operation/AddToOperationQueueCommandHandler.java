/*
 * Queues a batch of operations. Each operation from the request is stored in the IN_QUEUE state.
 * After that a CancelPressed event is posted, and a PushOperationsCommandRequest is handed to the
 * request listener so the queue gets pushed.
 */
package ru.yandex.blackwolf.operation;

import javax.inject.Inject;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;

public class AddToOperationQueueCommandHandler implements Command<AddToOperationQueueCommandRequest>
{
    private final OperationLists operationLists;
    private final EventSink eventBus;
    private final RequestListener commandRunner;

    @Inject
    public AddToOperationQueueCommandHandler(
            OperationLists operationLists,
            EventSink eventBus,
            RequestListener commandRunner)
    {
        this.operationLists = operationLists;
        this.eventBus = eventBus;
        this.commandRunner = commandRunner;
    }

    @Override
    public void execute(AddToOperationQueueCommandRequest request)
    {
        for (Operation2 operation : request.getOperations()) {
            // In OperationsDatabase this inserts a row and writes the new row id back into the
            // operation object.
            operationLists.saveOperation(operation, OperationLists.State.IN_QUEUE);
        }

        // Posted only after every operation is saved, so anything reacting to it already sees the
        // whole batch.
        eventBus.post(new Events.CancelPressed());
        commandRunner.onRequest(new PushOperationsCommandRequest());
    }
}
