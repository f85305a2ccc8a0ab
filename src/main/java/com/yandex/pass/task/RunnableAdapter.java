/*
 * Wraps a Runnable as a Callable returning null, so Task.of can accept work with no result, as
 * runSync does.
 */
package com.yandex.pass.task;

import java.util.concurrent.Callable;

public final class RunnableAdapter implements Callable<Void> {
    public final Runnable runnable;

    public RunnableAdapter(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Void call() {
        runnable.run();
        return null;
    }
}
