/*
 * Plain cancel flag; the base cancel only sets it.
 */
package com.yandex.pass.task;

public class CancellationToken {
    public boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
