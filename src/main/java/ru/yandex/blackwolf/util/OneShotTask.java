package ru.yandex.blackwolf.util;

import android.os.Handler;

/**
 * Runs a task once on the handler, delayMillis after the first schedule() call; further calls
 * before it runs are folded into that one run.
 */
public class OneShotTask {
    private final Handler handler;
    private final Runnable task;
    private final long delayMillis;
    private boolean scheduled;
    private final Runnable runner;

    public OneShotTask(Handler handler, Runnable task, long delayMillis) {
        this.handler = handler;
        this.task = task;
        this.delayMillis = delayMillis;
        this.runner = () -> {
            scheduled = false;
            task.run();
        };
    }

    public void schedule() {
        handler.post(() -> {
            if (!scheduled) {
                scheduled = true;
                handler.postDelayed(runner, delayMillis);
            }
        });
    }
}
