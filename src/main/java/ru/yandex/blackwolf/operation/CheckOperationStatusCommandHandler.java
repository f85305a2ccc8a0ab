/*
 * Polls the remote status of every operation in the SENT state. execute loads these operations
 * ordered by their added value and checks each one. It then increments the stored attempt count
 * for the loaded batch. While SENT rows remain, it reschedules the same request with exponential
 * backoff. A temporary error rethrown from checkOperation ends the pass early.
 */
package ru.yandex.blackwolf.operation;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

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
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.ExponentialBackoff;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public class CheckOperationStatusCommandHandler implements Command<CheckOperationStatusCommandRequest>
{
    private static final long oneDayMillis = TimeUnit.DAYS.toMillis(1);
    /**
     * Shared by all handler instances; built from 1000 and one day in milliseconds (86,400,000).
     */
    private static final ExponentialBackoff backoffPolicy = new ExponentialBackoff(1000, oneDayMillis);

    private final OperationLists operationLists;
    private final RemoteRepo remoteClient;
    private final SubscriberAdapter eventSubscriber;
    private final CommandScheduler scheduler;
    private final AnalyticsAgent statsLogger;
    /**
     * Set after the first status request that does not throw, whatever the response, so
     * CHECK_OPERATIONS_STATUS is logged at most once per handler instance.
     */
    private boolean statsReported;

    @Inject
    public CheckOperationStatusCommandHandler(
            OperationLists operationLists,
            RemoteRepo remoteClient,
            EventSink eventSink,            
            CommandScheduler scheduler,
            AnalyticsAgent statsLogger)
    {
        this.operationLists = operationLists;
        this.remoteClient = remoteClient;
        this.eventSubscriber = new FilteringSubscriber(eventSink);
        this.scheduler = scheduler;
        this.statsLogger = statsLogger;
    }

    private void checkOperation(Operation2 operation) throws TemporaryException
    {
        try {
            RemoteResponse response = remoteClient.getOperationStatus(operation.getStatusCheckId());

            // Any response other than SUCCESS leaves the operation in SENT, so it is polled again
            // on a later run.
            if (response == RemoteResponse.SUCCESS) {
                operationLists.removeOperation(operation);
                operation.onSent(eventSubscriber);
                eventSubscriber.post(Events.CancelPressed.INSTANCE);
            }

            if (!statsReported) {
                statsReported = true;
                statsLogger.logEventWithoutParams("CHECK_OPERATIONS_STATUS");
            }
        }
        catch (PermanentException ex) {
            operationLists.updateOperation(operation, OperationLists.State.FAILED);                            
            eventSubscriber.post(Events.CancelPressed.INSTANCE);
        }
        catch (TemporaryException ex) {
            // The stored attempt count does not yet include this run, hence the +1: an operation
            // loaded with 99 attempts reaches 100 here and is marked FAILED.
            if (operation.getAttempts() + 1 >= 100) {
                operationLists.updateOperation(operation, OperationLists.State.FAILED);                            
                eventSubscriber.post(Events.CancelPressed.INSTANCE);
            }

            throw ex;
        }
    }

    @Override
    public void execute(CheckOperationStatusCommandRequest request)
    {
        LinkedList<Operation2> sent = operationLists.getByState(OperationLists.State.SENT);

        // Returning here skips the increment, the reschedule and the flush, so polling stops once
        // nothing is in SENT.
        if (sent.isEmpty()) return;

        try {
            for (Operation2 operation : sent) {
                checkOperation(operation);
            }
        }
        catch (TemporaryException ignored) {
        }

        // Runs against every id in the loaded list. Rows already deleted on success match nothing.
        // Rows marked FAILED, and rows skipped after a temporary error, still get incremented.
        operationLists.incrementAttempts(sent);

        if (!operationLists.isStateEmpty(OperationLists.State.SENT)) {
            scheduler.scheduleNextRepeat(request, backoffPolicy);
        }
        
        eventSubscriber.flush();
    }
}
