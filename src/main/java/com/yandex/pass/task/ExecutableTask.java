/*
 * Runs a task chain on a shared cached thread pool and returns results to the main thread.
 * subscribe wraps the chain in a CallableTask, which checks cancellation before computing. It then
 * gives that job and two posting callbacks to a TaskRunnable on the executor. The TrackedToken it
 * returns holds the future and this task, so cancel can stop both.
 */
package com.yandex.pass.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ExecutableTask<T> extends Task<T> {
    public static ExecutorService executor = Executors.newCachedThreadPool();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Task<T> source;

    public ExecutableTask(Task<T> source) {
        // The source is also the parent, so cancelling this task marks the source and all its
        // ancestors.
        super(source);
        this.source = source;
    }

    public static Handler getHandler(ExecutableTask task) {
        return task.mainHandler;
    }

    private Future<?> submit(ResultCallback<T> onSuccess, ResultCallback<Throwable> onError, Callable<T> computation) {
        return executor.submit(new TaskRunnable<>(this, onSuccess, computation, onError));
    }

    // Errors the VM cannot recover from are not passed to the error callback
    public static void rethrowFatal(Throwable err) {
        if (err instanceof VirtualMachineError) {
            throw (VirtualMachineError) err;
        } else if (err instanceof ThreadDeath) {
            throw (ThreadDeath) err;
        } else if (err instanceof LinkageError) {
            throw (LinkageError) err;
        }
    }

    public CancellationToken subscribe(ResultCallback<T> onSuccess, ResultCallback<Throwable> onError) {
        TrackedToken token = new TrackedToken();
        // task and future are set before the token is returned, since TrackedToken.cancel
        // dereferences both.
        token.task = this;
        token.future = submit(new PostResultCallback<>(this, token, onSuccess), new PostErrorCallback(this, token, onError), new CallableTask<>(this));
        return token;
    }

    @Override
    public T compute() throws Exception {
        return source.compute();
    }
}
