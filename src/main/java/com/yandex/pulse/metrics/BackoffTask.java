package com.yandex.pulse.metrics;

import java.util.concurrent.TimeUnit;

/**
 * run-once repostable task with backoff.
 * starts with a quick delay, increasing it exponentially
 * with an upper threshold.
 */
class BackoffTask extends PeriodicTask {
    /** maximum delay for backoff, ten minutes. */
    private static final long MAX_DELAY = TimeUnit.MINUTES.toMillis(10);

    /** initial delay. */
    private static final long INITIAL_DELAY = TimeUnit.SECONDS.toMillis(3);

    /** initial backoff delay. */
    private static final long RESET_DELAY = TimeUnit.SECONDS.toMillis(15);

    /** next delay, always increments and can be set to {@link #RESET_DELAY}. */
    private long currentDelay = RESET_DELAY;

    /** constructor. */
    BackoffTask(Runnable task) {
        super(task);
    }

    /**
     * @return next delay, 1.1 times the previous one but not greater than max delay.
     */
    private static long nextDelay(long previousDelay) {
        // Grows by ten percent, e.g. 15000 ms becomes 16500 ms; a negative result from overflow is
        // also capped at the maximum.
        long newDelay = (long) (previousDelay * 1.1);
        if (newDelay < 0 || newDelay > MAX_DELAY) {
            newDelay = MAX_DELAY;
        }
        return newDelay;
    }

    /** cancels the pending run and schedules the task after the initial delay. */
    void restart() {
        // Cancelling first keeps only one pending run.
        cancel();
        postDelayed(INITIAL_DELAY);
    }

    /** schedules the task with increased delay, or resets the backoff. */
    void schedule(boolean reset) {
        // The current delay is used before it grows, so the first backoff run waits 15 s and the
        // next 16.5 s.
        if (!reset) {
            postDelayed(currentDelay);
            currentDelay = BackoffTask.nextDelay(currentDelay);
        } else {
            // A reset runs soon after the 3 s initial delay and restarts backoff at 15 s.
            currentDelay = RESET_DELAY;
            postDelayed(INITIAL_DELAY);
        }
    }
}
