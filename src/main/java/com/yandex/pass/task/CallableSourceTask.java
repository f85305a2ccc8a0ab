/*
 * First step of a task chain, running the wrapped callable on each compute; the parent links it
 * into cancel propagation.
 */
package com.yandex.pass.task;

import java.util.concurrent.Callable;

public final class CallableSourceTask<T> extends Task<T> {
    public final Callable<T> callable;

    public CallableSourceTask(Task<?> parent, Callable<T> callable) {
        super(parent);
        this.callable = callable;
    }

    @Override
    public T compute() throws Exception {
        return callable.call();
    }
}
