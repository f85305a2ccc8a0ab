/*
 * Detects a stalled main thread: a background thread posts a ping to the main looper, sleeps one
 * second and checks whether the ping has run. The atomic flag is the only state the two threads
 * share. The listener is called on the watchdog thread, and start works once only, since it starts
 * the same Thread object each time.
 */
package com.yandex.watchdog;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class WatchDog {
    private static final long timeoutMs = TimeUnit.SECONDS.toMillis(1);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Thread thread = new WatchDogThread();
    private final Listener listener;
    private final AtomicBoolean responded = new AtomicBoolean();

    public interface Listener {
        void onTimeout();
    }

    public WatchDog(Listener listener) {
        this.listener = listener;
    }

    private final Runnable pingRunnable = new Runnable() {
        @Override
        public void run() {
            responded.set(true);
        }
    };

    private class WatchDogThread extends Thread {
        @Override
        public void run() {
            boolean askedForPing = false;
            int lockCount = 0;

            while (!isInterrupted()) {
                // A new ping is posted only after the last one was answered; while it stays
                // pending, lockCount keeps counting the seconds of the stall.
                if (!askedForPing) {
                    responded.set(false);
                    mainHandler.post(pingRunnable);
                    lockCount = 0;
                }

                try {
                    Thread.sleep(timeoutMs);
                } catch (InterruptedException e) {
                    break;
                }

                if (!responded.get()) {
                    // main thread has not answered for four checks in a row
                    lockCount++;
                    // Reports once per stall, on the fourth unanswered check; later checks push
                    // lockCount past 4 without reporting, and no report is made while a debugger
                    // is attached.
                    if (lockCount == 4 && !Debug.isDebuggerConnected()) {
                        reportTimeout();
                    }

                    askedForPing = true;
                } else {
                    askedForPing = false;
                }
            }
        }
    }

    public void start() {
        // A SecurityException from naming is ignored, so the thread still starts.
        try {
            thread.setName("CR-WatchDog");
        } catch (SecurityException e) {
        }
        thread.start();
    }

    public void reportTimeout() {
        listener.onTimeout();
    }
}
