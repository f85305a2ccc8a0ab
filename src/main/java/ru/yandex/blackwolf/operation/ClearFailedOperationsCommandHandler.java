/*
 * Deletes every operation stored in the FAILED state and then posts a CancelPressed event; rows in
 * other states are left untouched.
 */
package ru.yandex.blackwolf.operation;

import javax.inject.Inject;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.service.Command;

public class ClearFailedOperationsCommandHandler implements Command<ClearFailedOperationsCommandRequest> {
    private final OperationLists operationLists;
    private final EventSink eventBus;

    @Inject
    public ClearFailedOperationsCommandHandler(OperationLists operationLists, EventSink eventBus) {
        this.operationLists = operationLists;
        this.eventBus = eventBus;
    }

    @Override
    public void execute(ClearFailedOperationsCommandRequest request) {
        // Removes the rows with a single delete by state; nothing is read back, so no Operation2
        // objects are built.
        operationLists.deleteByState(OperationLists.State.FAILED);
        eventBus.post(new Events.CancelPressed());
    }
}
