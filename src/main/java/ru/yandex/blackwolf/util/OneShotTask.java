package ru.yandex.blackwolf.util;

import android.os.Handler;

/**
 * Runs the task once, delay ms after the last schedule() call: calls that come while it waits
 * push it back.
 */
public class OneShotTask {
    private final Handler handler;
    private final Runnable task;
    private final long delay;

    public OneShotTask(Handler handler, Runnable task, long delay) {
        this.handler = handler;
        this.task = task;
        this.delay = delay;
    }

    public void schedule() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delay);
    }
}
