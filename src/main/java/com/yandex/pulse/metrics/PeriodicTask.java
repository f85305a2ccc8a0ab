package com.yandex.pulse.metrics;

import android.os.Message;

/**
 * runs a task on the creating thread's looper after a delay; at most one run is pending.
 */
class PeriodicTask implements MessageHandler.MessageCallback {
    private static final int MSG_RUN = 1;

    private final Runnable task;
    /** held here because the handler keeps its callback weakly. */
    private final MessageHandler handler = new MessageHandler(this);

    PeriodicTask(Runnable task) {
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_RUN) {
            task.run();
        }
    }

    void postDelayed(long delayMillis) {
        handler.removeMessages(MSG_RUN);
        handler.sendEmptyMessageDelayed(MSG_RUN, delayMillis);
    }

    void cancel() {
        handler.removeMessages(MSG_RUN);
    }
}
