/*
 * Runs each submitted task on a wrapped ExecutorService and keeps only the newest one alive.
 * execute cancels the previous Future with interruption before submitting the new runnable, so a
 * later task replaces an earlier one. The single future field is shared by execute and cancel and
 * is guarded by lock.
 */
package com.yandex.searchlib.reactive;

import com.yandex.suggest.log.DebugLog;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class InterruptExecutor implements Executor {
    private final ExecutorService executorService;
    private Future<?> future;
    private final Object lock = new Object();

    public InterruptExecutor(ExecutorService executorService) {
        this.executorService = executorService;
    }

    /**
     * @return true, if last future was canceled
     */
    private boolean cancelFuture() {
        // The caller must hold lock. The result is Future.cancel(true)'s answer, which is false if
        // the task already finished or was already cancelled. It is also false when nothing was
        // submitted.
        final boolean cancelled;
        if (future != null) {
            cancelled = future.cancel(true);
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo("[SSDK:InterruptExecutor]", "Current future is canceled - " + cancelled + " future " + future);
            }
        } else {
            cancelled = false;
        }
        return cancelled;
    }

    public boolean cancel() {
        final boolean cancelled;
        if (future != null) {
            synchronized (lock) {
                cancelled = cancelFuture();
                // Clearing the field makes a repeated cancel return false without touching the old
                // future.
                future = null;
            }
        } else {
            cancelled = false;
        }
        return cancelled;
    }

    @Override
    public void execute(final Runnable runnable) {
        synchronized (lock) {
            if (future != null) {
                cancelFuture();
            }
            future = executorService.submit(runnable);
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo("[SSDK:InterruptExecutor]", "New future is started - " + future);
            }
        }
    }
}
