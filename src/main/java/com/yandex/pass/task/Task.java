package com.yandex.pass.task;

import java.util.concurrent.Callable;

/**
 * Lazy chain step: nothing runs until compute, normally through execute().subscribe.
 */
public abstract class Task<T> {
    public final Task<?> parent;

    /**
     * Not volatile; cancellation is seen by a worker only on a best-effort basis.
     */
    public boolean cancelled;

    public Task(Task<?> parent) {
        this.parent = parent;
    }

    public static <R> Task<R> of(Callable<R> callable) {
        return new CallableSourceTask<>(null, callable);
    }

    /**
     * Runs the runnable on the pool; any failure is rethrown on the main thread as
     * IllegalStateException.
     */
    public static CancellationToken runSync(Runnable runnable) {
        return Task.of(new RunnableAdapter(runnable))
                .execute()
                .subscribe(r -> {
                }, e -> {
                    throw new IllegalStateException(e);
                });
    }

    public ExecutableTask<T> execute() {
        // Wraps the chain without starting it; subscribe is what submits work.
        return new ExecutableTask<>(this);
    }

    public <R> Task<R> flatMap(ThrowingFunction<Task<R>, T> mapper) {
        return new FlatMapTask<>(this, this, mapper);
    }

    public Task<T> peek(ResultCallback<T> consumer) {
        return new PeekTask<>(this, this, consumer);
    }

    public <R> Task<R> map(ThrowingFunction<R, T> f) {
        return new MapTask<>(this, this, f);
    }

    // Marks this task and every parent in the chain as cancelled
    public boolean cancel() {
        cancelled = true;
        // Returns true only after the root is reached, so every caller up the chain gets true.
        return parent != null ? parent.cancel() : true;
    }

    public abstract T compute() throws Exception;

    public boolean isCancelled() {
        return cancelled;
    }

    public void throwIfCancelled() {
        if (isCancelled()) {
            // Unchecked so it passes through compute and ends up in the error callback unless
            // cancellation already suppressed delivery.
            throw new CancelledException();
        }
    }

    private static class CancelledException extends RuntimeException {

    }
}
