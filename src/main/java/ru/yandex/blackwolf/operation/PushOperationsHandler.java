/*
 * Sends each operation waiting in the IN_QUEUE list to the remote repository, one at a time, and
 * records each outcome in the shared OperationLists. A success removes the operation, any other
 * response marks it SENT, and a failure marks it FAILED. A temporary failure stops the run and
 * fails whatever is still queued, while a permanent failure fails only that one operation. Events
 * go through a FilteringSubscriber wrapped around the injected sink and are flushed once per run,
 * after which a status check is always requested.
 */
package ru.yandex.blackwolf.operation;

import java.util.Queue;

import javax.inject.Inject;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.FilteringSubscriber;
import ru.yandex.blackwolf.events.SubscriberAdapter;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.RemoteResponse;
import ru.yandex.blackwolf.remote.exceptions.PermanentException;
import ru.yandex.blackwolf.remote.exceptions.TemporaryException;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;

public class PushOperationsHandler implements Command<PushOperationsCommandRequest> {

    private final OperationLists operations;
    private final RemoteRepo remoteClient;
    private final SubscriberAdapter dispatcher;
    private final RequestListener commandBus;

    @Inject
    public PushOperationsHandler(OperationLists operations, RemoteRepo remoteClient, EventSink eventSink, RequestListener commandBus) {
        this.operations = operations;
        this.remoteClient = remoteClient;
        this.dispatcher = new FilteringSubscriber(eventSink);
        this.commandBus = commandBus;
    }

    private void processOperation(Operation2 operation) throws TemporaryException {
        try {
            RemoteResponse response = operation.fetchRemote(remoteClient);
            applyRemoteResult(operation, response);
        } catch (TemporaryException e) {
            // Only temporary failures record an HTTP status code on the operation.
            operation.setResponseCode(e.getHttpStatusCode());
            markFailed(operation);
            // Rethrowing ends the loop in execute, which then fails the rest of the queue.
            throw e;
        } catch (PermanentException e) {
            // A permanent failure is swallowed, so execute moves on to the next queued operation.
            markFailed(operation);
        } finally {
            // Runs after a success and after both kinds of failure, so one CancelPressed is posted
            // for each operation processed.
            dispatcher.post(Events.CancelPressed.INSTANCE);
        }
    }

    /**
     * Only SUCCESS takes the operation out of the lists. Any other response keeps it as SENT,
     * along with the id the status check asks about.
     */
    private void applyRemoteResult(Operation2 operation, RemoteResponse response) {
        if (response == RemoteResponse.SUCCESS) {
            // The operation is removed from the lists before its onSent callback runs.
            operations.removeOperation(operation);
            operation.onSent(dispatcher);
        } else {
            operation.setStatusCheckId(response.getValue());
            markSent(operation);
        }
    }

    private void markSent(Operation2 operation) {
        operations.updateOperation(operation, OperationLists.State.SENT);
    }

    private void markFailed(Operation2 operation) {
        operations.updateOperation(operation, OperationLists.State.FAILED);
    }


    @Override
    public void execute(PushOperationsCommandRequest request) {
        Queue<Operation2> queue = operations.getByState(OperationLists.State.IN_QUEUE);
        try {
            // Example: with A, B and C queued and B throwing a temporary error, A is handled, B is
            // failed with its code inside processOperation, and only C is left for the catch
            // below.
            for (Operation2 o = queue.poll(); o != null; o = queue.poll()) {
                processOperation(o);
            }
        } catch (TemporaryException e) {
            for (Operation2 op : queue) {
                markFailed(op);
            }
        }
        // Sits outside the try, so it also runs after a temporary failure ends the loop.
        dispatcher.flush();
        // Reached even when nothing was queued or the loop stopped early.
        commandBus.onRequest(new CheckOperationStatusCommandRequest());
    }

}
