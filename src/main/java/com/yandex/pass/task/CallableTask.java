/*
 * Adapts an executable task to Callable for the executor, refusing to start the chain once the
 * task is cancelled.
 */
package com.yandex.pass.task;

import java.util.concurrent.Callable;

public class CallableTask<T> implements Callable<T> {
    public final ExecutableTask<T> task;

    public CallableTask(ExecutableTask<T> task) {
        this.task = task;
    }

    @Override
    public T call() throws Exception {
        task.throwIfCancelled();
        return task.compute();
    }
}
