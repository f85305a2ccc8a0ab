/*
 * Runs one pass over the pending operations whose time has come. For each, it picks a Processor by
 * operation type, processes the payload and records the outcome in the OperationStore inside an
 * onBegin/onCommit/onEnd bracket. The outcome is one of: done (status 2 and removal), requested
 * (status 1 with polls on a fixed delay table), a temporary error, or a permanent error retried
 * with exponential backoff up to the operation's max attempts. Afterwards it schedules its next
 * run from storage.next() and invalidates blocks if any operation left the store.
 */
package ru.yandex.blackwolf.offline.operations.command;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.commonactions.BlocksInvalidatingCommand;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.offline.operations.AbstractOperation;
import ru.yandex.blackwolf.offline.operations.OperationStore;
import ru.yandex.blackwolf.offline.operations.Payload;
import ru.yandex.blackwolf.offline.operations.Processor;
import ru.yandex.blackwolf.offline.operations.Processor.ProcessingResult;
import ru.yandex.blackwolf.offline.operations.ProcessorResolver;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.DateUtils2;

/**
 * Processes the pending operations that are due and schedules the next run.
 */
public class SyncPendingOperationsCommand extends BlocksInvalidatingCommand<SyncPendingOperationsCommandRequest> {

    // поведение для ретраев.
    private static final Long[] RETRY_DELAYS = new Long[]{5L, 10L, 20L, 40L, 60L, 60L, 60L, 60L, 60L};
    private final OperationStore storage;
    /**
     * Maps an operation's type string to the Processor that handles its payload.
     */
    private final ProcessorResolver processorRegistry;
    /**
     * Receives the request for the next run after each pass.
     */
    private final CommandScheduler scheduler;

    @Inject
    public SyncPendingOperationsCommand(OperationStore storage,
                                        ProcessorResolver processorRegistry,
                                        CommandScheduler scheduler,
                                        RequestListener requestListener,
                                        EventSink eventSink) {
        super(requestListener, eventSink);
        this.storage = storage;
        this.processorRegistry = processorRegistry;
        this.scheduler = scheduler;
    }

    private void handleTempError(AbstractOperation operation) {
        if (DebugFlags.LOG_ENABLED) {
            AppLog.verbose("SyncPendingOpCmd", "handleTempError, operation = " + operation);
        }
        // A temporary error raises neither the attempt nor the poll counter; it only sets the next
        // attempt time to -1, the same value used when polling runs out.
        storage.setNextAttemptTime(operation, -1L);
    }

    /**
     * Codes are 0 done, 1 requested, 2 temporary error and 3 permanent error. It returns true only
     * when the operation was removed from the store, which is what makes execute invalidate
     * blocks; an unknown code throws.
     */
    private boolean handleResult(AbstractOperation operation, ProcessingResult processingResult) {
        switch (processingResult.getStatus()) {
            case 0:
                handleDoneStatus(operation);
                return true;
            case 1:
                handleRequestedStatus(operation, processingResult);
                return false;
            case 2:
                handleTempError(operation);
                return false;
            case 3:
                return handlePermanentError(operation);
            default:
                throw new IllegalArgumentException("unknown processing result status: " + processingResult.getStatus());
        }
    }

    private void handleDoneStatus(AbstractOperation operation) {
        // Status 2 is written before removal, so the stored status reflects completion at the
        // moment the operation leaves the store.
        storage.setStatus(operation, 2);
        storage.remove(operation);
        if (DebugFlags.LOG_ENABLED) {
            AppLog.verbose("SyncPendingOpCmd", "handleDoneStatus, operation = " + operation);
        }
    }

    private void handleRequestedStatus(AbstractOperation operation, ProcessingResult processingResult) {
        if (DebugFlags.LOG_ENABLED) {
            AppLog.verbose("SyncPendingOpCmd", "handleRequestedStatus, operation = " + operation);
        }
        // Records status 1. A payload returned by the processor replaces the stored one, for
        // example a delete payload that now carries a link, so the next pass polls instead of
        // repeating the request.
        storage.setStatus(operation, 1);

        Payload updatedPayload = processingResult.getUpdatedPayload();
        if (updatedPayload != null) {
            if (DebugFlags.LOG_ENABLED) {
                AppLog.verbose("SyncPendingOpCmd", "update payload = " + updatedPayload);
            }
            storage.setPayload(operation, updatedPayload);
        }

        // The poll delay is RETRY_DELAYS[pollAttempts] seconds: attempt 0 waits 5 s, attempt 3
        // waits 40 s, and attempts 4 to 8 wait 60 s each.
        int pollAttempts = operation.getPollAttempts();
        if (DebugFlags.LOG_ENABLED) {
            AppLog.verbose("SyncPendingOpCmd", "pollAttempts = " + pollAttempts);
        }

        long nextAttemptTime;
        // From the ninth poll on the table is used up, so the next time becomes -1 and the counter
        // stops rising.
        if (pollAttempts >= RETRY_DELAYS.length) {
            nextAttemptTime = -1L;
        } else {
            nextAttemptTime = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(RETRY_DELAYS[pollAttempts]);
            storage.setPollAttempts(operation, pollAttempts + 1);
        }
        if (DebugFlags.LOG_ENABLED) {
            AppLog.verbose("SyncPendingOpCmd", "Next time = " + DateUtils2.formatDateTime(nextAttemptTime) + ", " + nextAttemptTime);
        }
        storage.setNextAttemptTime(operation, nextAttemptTime);
    }

    private boolean handlePermanentError(AbstractOperation operation) {
        if (DebugFlags.LOG_ENABLED) {
            AppLog.verbose("SyncPendingOpCmd", "handlePermanentError, operation = " + operation);
        }
        int attempts = operation.getAttempts();
        if (DebugFlags.LOG_ENABLED) {
            AppLog.verbose("SyncPendingOpCmd", "attempts = " + attempts + ", max = " + operation.getMaxAttempts());
        }
        if (attempts >= operation.getMaxAttempts()) {
            // Status -1 marks an abandoned operation before it is removed; returning true lets
            // execute invalidate blocks.
            storage.setStatus(operation, -1);
            storage.remove(operation);
            if (DebugFlags.LOG_ENABLED) {
                AppLog.verbose("SyncPendingOpCmd", "Attempts limit exceeded for " + operation);
            }
            return true;
        }
        // The delay is 2^attempts minutes, capped at DEFAULT_TIMEOUT_MILLIS: attempts 0 gives 1
        // min and attempts 3 gives 8 min. The limit is tested first, so with maxAttempts 3 the
        // retries come at attempts 0, 1 and 2, and the fourth permanent error removes the
        // operation.
        final long delay = Math.min(TimeUnit.MINUTES.toMillis(Math.round(Math.pow(2, attempts))), AbstractOperation.DEFAULT_TIMEOUT_MILLIS);
        if (DebugFlags.LOG_ENABLED) {
            AppLog.verbose("SyncPendingOpCmd", "New delay = " + delay);
        }
        long nextAttemptTime = System.currentTimeMillis() + delay;
        if (DebugFlags.LOG_ENABLED) {
            AppLog.verbose("SyncPendingOpCmd", "Next time = " + DateUtils2.formatDateTime(nextAttemptTime) + ", " + nextAttemptTime);
        }
        // The attempt counter rises only on permanent errors that leave the operation in the
        // store.
        storage.setAttempts(operation, attempts + 1);
        storage.setNextAttemptTime(operation, nextAttemptTime);
        return false;
    }


    @Override
    public void execute(SyncPendingOperationsCommandRequest request) {
        if (DebugFlags.LOG_ENABLED) {
            AppLog.verbose("SyncPendingOpCmd", "==================================================================");
        }
        // Only operations due by now are processed, and each processor call runs outside the store
        // bracket.
        List<AbstractOperation> operations = storage.getDueBefore(System.currentTimeMillis());
        if (DebugFlags.LOG_ENABLED) {
            AppLog.verbose("SyncPendingOpCmd", "execute, operations count: " + operations.size());
        }
        boolean changed = false;
        for (AbstractOperation operation : operations) {
            if (DebugFlags.LOG_ENABLED) {
                AppLog.verbose("SyncPendingOpCmd", "start processing: " + operation);
            }
            // The raw Processor is called with the stored payload, so the payload's class must
            // match what the selected processor casts to.
            Processor processor = processorRegistry.select(operation.getType());
            if (DebugFlags.LOG_ENABLED) {
                AppLog.verbose("SyncPendingOpCmd", "processor: " + processor);
            }
            ProcessingResult result = processor.process(operation.getPayload());
            if (DebugFlags.LOG_ENABLED) {
                AppLog.verbose("SyncPendingOpCmd", "result: " + result);
            }
            // onEnd runs in finally, so the bracket closes even when handleResult throws, for
            // example on an unknown code; onCommit is skipped then. The |= keeps changed true once
            // any operation was removed.
            try {
                storage.onBegin();
                //noinspection ConstantConditions
                changed |= handleResult(operation, result);
                storage.onCommit();
            } finally {
                storage.onEnd();
            }
        }

        // Reschedules with a fresh request at the attempt time of the operation storage.next()
        // returns; when next() gives null, nothing is scheduled.
        AbstractOperation nextOp = storage.next();
        if (nextOp != null) {
            long nextAttemptTime = nextOp.getNextAttemptTime();
            if (DebugFlags.LOG_ENABLED) {
                AppLog.verbose("SyncPendingOpCmd", "Schedule next time = " + DateUtils2.formatDateTime(nextAttemptTime) + ", " + nextAttemptTime);
            }
            scheduler.cancelWhenReady(new SyncPendingOperationsCommandRequest(), nextAttemptTime);
        }
        // Blocks are invalidated only when an operation was removed, not for status, payload or
        // time updates alone.
        if (changed) {
            if (DebugFlags.LOG_ENABLED) {
                AppLog.verbose("SyncPendingOpCmd", "notifyFinished()");
            }
            invalidateBlocks();
        }
    }
}
