/*
 * Chain step that passes the source result to a consumer for side effects and returns it
 * unchanged; the consumer runs on the computing thread, not the main one.
 */
package com.yandex.pass.task;

public class PeekTask<T> extends Task<T> {
    public final Task<T> source;
    public final ResultCallback<T> consumer;

    public PeekTask(Task<T> source, Task<?> parent, ResultCallback<T> consumer) {
        super(parent);
        this.source = source;
        this.consumer = consumer;
    }

    @Override
    public T compute() throws Exception {
        T result = source.compute();
        throwIfCancelled();
        consumer.accept(result);
        throwIfCancelled();
        return result;
    }
}
