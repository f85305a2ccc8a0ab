/*
 * Chain step that transforms the source result with the mapper, checking cancellation after the
 * source and after mapping, so a cancelled chain discards the value.
 */
package com.yandex.pass.task;

public class MapTask<R, T> extends Task<R> {
    public final Task<T> source;
    public final ThrowingFunction<R, T> mapper;

    public MapTask(Task<T> source, Task<?> parent, ThrowingFunction<R, T> mapper) {
        super(parent);
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public R compute() throws Exception {
        T t = source.compute();
        throwIfCancelled();
        R result = mapper.apply(t);
        throwIfCancelled();
        return result;
    }
}
