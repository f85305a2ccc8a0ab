/*
 * Token that on its first cancel marks the task chain cancelled, then cancels the future, using
 * the chain's cancel result as the interrupt flag.
 */
package com.yandex.pass.task;

import java.util.concurrent.Future;

public class TrackedToken extends CancellationToken {
    public Future<?> future;
    public Task<?> task;

    @Override
    public void cancel() {
        if (!isCancelled()) {
            boolean result = task.cancel();
            future.cancel(result);
        }
        super.cancel();
    }
}
