/*
 * Runs each operation on a background thread pool and logs its start, any runtime failure, and its
 * end with the elapsed milliseconds. execute returns at once and hands the caller nothing back.
 */
package com.yandex.datasync.internal.operation;

import com.yandex.datasync.internal.log.Logger;
import com.yandex.datasync.internal.util.TimeUtils;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncOperationExecutor implements OperationExecutor {

    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    private final ThreadPoolExecutor executor;
    private final Logger logger = Logger.getLogger(AsyncOperationExecutor.class);

    public AsyncOperationExecutor() {
        // The queue has no capacity limit, so once the three core threads are busy, new operations
        // wait in it and at most three run at the same time.
        final LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<>();

        final int corePoolSize = 3;
        final int maximumPoolSize = 5;
        final long keepAliveTime = 120L;
        executor = new ThreadPoolExecutor(corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                keepAliveUnit,
                queue);
    }

    private void runOperation(Operation operation) {
        // System.nanoTime is a monotonic clock, so the elapsed time in the log is unaffected by
        // wall-clock changes.
        final long start = System.nanoTime();
        logger.log("started " + operation.toString());
        try {
            operation.execute();
        } catch (RuntimeException e) {
            logger.log("failed " + operation.toString() + ": " + e);
            throw e;
        }

        logger.log("ended " + operation.toString() + " (" + TimeUtils.elapsedMillis(start) + "ms)");
    }

    @Override
    public void execute(final Operation operation) {
        // submit wraps the task in a Future that is discarded, so an exception thrown by the
        // operation is kept in that Future and not rethrown; runOperation logs it first.
        executor.submit(() -> runOperation(operation));
    }

}
