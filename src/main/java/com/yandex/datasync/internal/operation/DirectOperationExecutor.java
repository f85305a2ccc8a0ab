/*
 * Runs each operation synchronously on the calling thread and logs its start and its end with the
 * elapsed milliseconds.
 */
package com.yandex.datasync.internal.operation;

import com.yandex.datasync.internal.log.Logger;
import com.yandex.datasync.internal.util.TimeUtils;

public class DirectOperationExecutor implements OperationExecutor {

    private final Logger logger = Logger.getLogger(DirectOperationExecutor.class);

    @Override
    public void execute(Operation operation) {
        final long start = System.nanoTime();
        logger.log("started " + operation.toString());
        // An exception from the operation reaches the caller and skips the ended log line.
        operation.execute();

        logger.log("ended " + operation.toString() + " ("
                + TimeUtils.elapsedMillis(start) + "ms)");
    }

}
