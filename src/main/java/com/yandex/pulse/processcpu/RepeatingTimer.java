/*
 * Calls the listener repeatedly through a handler: the first tick comes after an initial delay,
 * and each later tick comes an interval after the previous one returns. Each queued message
 * carries the current generation, so start abandons the old schedule by moving to a new
 * generation, and handleMessage drops stale messages.
 */
package com.yandex.pulse.processcpu;

import android.os.Message;

import com.yandex.pulse.metrics.MessageHandler;

class RepeatingTimer {
    private final MessageHandler.MessageCallback callback = this::handleMessage;
    private final MessageHandler handler;

    public interface TimerListener {
        void onTick();
    }

    private class CancelableTask implements Runnable {
        private boolean cancelled;

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            tick();
        }
    }

    private final TimerListener listener;
    private CancelableTask task;
    private long intervalMillis;
    /**
     * Incremented by each start; a message whose what differs from it belongs to an earlier
     * schedule.
     */
    private int generation;

    public RepeatingTimer(TimerListener listener) {
        this.handler = new MessageHandler(callback);
        this.listener = listener;
    }

    private void tick() {
        listener.onTick();
        // The next tick is scheduled after onTick returns, so each interval is measured from the
        // end of a tick.
        schedule(intervalMillis);
    }

    private void schedule(long delayMillis) {
        task = new CancelableTask();
        handler.sendEmptyMessageDelayed(generation, delayMillis);
    }

    private void handleMessage(Message msg) {
        if (task != null && msg.what == generation) {
            task.run();
        }
    }

    public void start(long initialDelayMillis, long intervalMillis) {
        // A message already queued for the old schedule carries an older generation and is
        // ignored, so a restart ticks only after initialDelayMillis.
        if (task != null) {
            task.cancel();
        }
        this.intervalMillis = intervalMillis;
        generation++;
        schedule(initialDelayMillis);
    }
}
