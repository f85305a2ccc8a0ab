package ru.yandex.blackwolf.util;

import android.os.Handler;

/**
 * Runs a task on a handler once, the given delay after the last schedule call; a burst of calls
 * gives one run.
 */
public class OneShotTask {
    private final Handler handler;
    private final Runnable task;
    private final long delayMillis;

    public OneShotTask(Handler handler, Runnable task, long delayMillis) {
        this.handler = handler;
        this.task = task;
        this.delayMillis = delayMillis;
    }

    public void schedule() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMillis);
    }
}
