/*
 * Executor job that runs the computation and sends its value to onSuccess, or any thrown error to
 * onError.
 */
package com.yandex.pass.task;

import java.util.concurrent.Callable;

public class TaskRunnable<T> implements Runnable {
    public final ExecutableTask<T> task;
    public final ResultCallback<T> onSuccess;
    public final Callable<T> computation;
    public final ResultCallback<Throwable> onError;

    public TaskRunnable(ExecutableTask<T> task, ResultCallback<T> onSuccess, Callable<T> computation, ResultCallback<Throwable> onError) {
        this.task = task;
        this.onSuccess = onSuccess;
        this.computation = computation;
        this.onError = onError;
    }

    @Override
    public void run() {
        try {
            onSuccess.accept(computation.call());
        } catch (Throwable err) {
            // Fatal VM errors escape to the executor thread instead of reaching onError; an
            // exception thrown by onSuccess is also caught here and reported to onError.
            ExecutableTask.rethrowFatal(err);
            onError.accept(err);
        }
    }
}
