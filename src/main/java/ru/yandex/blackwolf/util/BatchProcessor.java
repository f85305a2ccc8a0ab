/*
 * Groups added items into lists of batchSize and hands each full list to an executor, where
 * processBatch runs it. add creates the executor and the pending list lazily, flush submits
 * whatever is pending, and shutdown flushes and then waits for the submitted batches. A checked
 * exception from any batch is kept in error, and after that flush submits nothing more.
 */
package ru.yandex.blackwolf.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;

public abstract class BatchProcessor<T> {
    /**
     * volatile because executor threads write it while callers read it through getError and flush.
     */
    protected volatile Exception error;
    private ExecutorService executor;
    private final int batchSize;
    private List<T> pending;

    public BatchProcessor(int size) {
        this.batchSize = size;
    }

    protected abstract ExecutorService createExecutor();

    protected abstract void processBatch(List<T> list) throws Exception;

    private void runBatch(List<T> batch) {
        try {
            processBatch(batch);
        } catch (RuntimeException | Error re) {
            // Unchecked throwables escape to the executor thread; only checked exceptions are
            // recorded.
            throw re;
        } catch (Exception e) {
            error = e;
        }
    }

    public void add(T item) {
        if (executor == null) {
            executor = createExecutor();
        }

        if (pending == null) {
            pending = new ArrayList<>(batchSize);
        }

        pending.add(item);
        // With batchSize 3, the third add submits [a, b, c] and the next add starts a new list. A
        // batchSize of 0 or less never matches here, so items wait for an explicit flush.
        if (pending.size() == batchSize) {
            flush();
        }
    }

    public void flush() {
        if (error == null
                && pending != null) {
            // The list is handed off and the field cleared, so a running batch never shares its
            // list with later adds.
            List<T> copy = pending;
            pending = null;
            // The executor exists whenever pending is non-null, because add creates the executor
            // first.
            if (!executor.isShutdown()) {
                executor.execute(() -> runBatch(copy));
            } else if (DebugFlags.DEBUG) {
                AppLog.verbose("BatchExecutor", "Reject flush. Executor was shutdown");
            }
        }
    }

    public void shutdown() {
        // Remaining items are submitted before shutdown; batches already queued still run, and the
        // wait is capped at ten minutes.
        flush();
        if (executor != null) {
            try {
                executor.shutdown();
                executor.awaitTermination(10, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                Throwables.unwrap(e);
            }
        }
    }

    public Exception getError() {
        return error;
    }

    public void stop() {
        // Drops queued batches and tries to stop running ones; add must have created the executor
        // before this is called.
        List<Runnable> notExecuted = executor.shutdownNow();
        if (DebugFlags.DEBUG) {
            AppLog.verbose("BatchExecutor", "Stopped from execution " + notExecuted.size() + " tasks");
        }
    }
}
