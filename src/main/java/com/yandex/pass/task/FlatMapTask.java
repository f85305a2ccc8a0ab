/*
 * Chain step that computes the source, asks the mapper for a follow-up task, and computes that
 * task inline on the same thread, checking cancellation between stages.
 */
package com.yandex.pass.task;

public class FlatMapTask<R, T> extends Task<R> {
    public final Task<T> source;
    public final ThrowingFunction<Task<R>, T> mapper;

    public FlatMapTask(Task<T> source, Task<?> parent, ThrowingFunction<Task<R>, T> mapper) {
        super(parent);
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public R compute() throws Exception {
        T t = source.compute();
        throwIfCancelled();
        Task<R> result = mapper.apply(t);
        throwIfCancelled();
        return result.compute();
    }
}
