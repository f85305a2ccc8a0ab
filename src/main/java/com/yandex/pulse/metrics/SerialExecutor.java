/*
 * Runs submitted tasks one at a time, in submission order, on the wrapped executor. Each queued
 * wrapper lowers the thread to background priority, runs its task, flushes pending Binder commands
 * and then hands the next queued task to the executor. activeTask is guarded by the tasks lock and
 * is non-null while a task is handed off or running, so only one task is in flight at a time.
 */
package com.yandex.pulse.metrics;

import android.os.Binder;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;

    private Runnable activeTask;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    private void scheduleNext() {
        synchronized (tasks) {
            activeTask = tasks.poll();
            if (activeTask != null) {
                executor.execute(activeTask);
            }
        }
    }

    private void runTask(Runnable runnable) {
        try {
            android.os.Process.setThreadPriority(
                    android.os.Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
            Binder.flushPendingCommands();
        } finally {
            // This runs in finally, so a task that throws still passes control to the next one
            // instead of stalling the queue.
            scheduleNext();
        }
    }

    @Override
    public void execute(Runnable r) {
        synchronized (tasks) {
            tasks.offer(() -> runTask(r));
            if (activeTask == null) {
                scheduleNext();
            }
        }
    }
}
