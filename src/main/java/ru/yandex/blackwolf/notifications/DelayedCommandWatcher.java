/*
 * Throttles how often a command is started when pushes arrive. Each handle call either starts the
 * command at once or queues one delayed start on the main looper. The delay is shorter or longer
 * depending on whether an activity is resumed. lastStartTime, updated in subscribe, decides
 * between the two paths, and message code 1 on the handler is the single queued start. When the
 * tracker reports an activity start, a queued start runs right away instead of waiting.
 */
package ru.yandex.blackwolf.notifications;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.ui.ActivityTracker;

@AutoFactory
public class DelayedCommandWatcher extends NotificationSubscriber implements ActivityTracker.Listener {
    private final ActivityTracker activityTracker;
    private final int backgroundDelay;
    private final int foregroundDelay;
    private final Handler handler;
    private long lastStartTime;
    private final String watcherName;

    /**
     * Registers with the tracker inside the constructor, so onEvent can fire as soon as the object
     * exists. watcherName is computed only for debug logging.
     */
    public DelayedCommandWatcher(@Provided ActivityTracker activityTracker, @Provided RequestListener requestListener, CommandRequest commandRequest, int foregroundDelay, int backgroundDelay) {
        super(requestListener, commandRequest);
        this.activityTracker = activityTracker;
        this.foregroundDelay = foregroundDelay;
        this.backgroundDelay = backgroundDelay;
        this.handler = new DelayedHandler();
        this.watcherName = DebugFlags.enabled ? commandRequest.getClass().getSimpleName() : null;
        activityTracker.addListener(this);
    }

    @Override
    protected void subscribe() {
        super.subscribe();
        if (DebugFlags.enabled) {
            AppLog.verbose("DelayedCommandWatcher", "startCommand: " + this.watcherName);
        }
        // Recorded after the real start so that the next handle measures from the latest start.
        this.lastStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void handle(Bundle data) {
        int delay;
        if (this.activityTracker.isResumed()) {
            delay = this.foregroundDelay;
        } else {
            delay = this.backgroundDelay;
        }
        if (DebugFlags.enabled) {
            AppLog.verbose("DelayedCommandWatcher", "onMessage: " + this.watcherName + ", delay=" + delay);
        }
        long now = SystemClock.elapsedRealtime();
        // Dropping any queued start first means a burst of pushes leaves at most one start
        // pending.
        this.handler.removeMessages(1);
        // Start right away if the last start is older than the delay, otherwise postpone it
        if (now - this.lastStartTime > ((long) delay)) {
            subscribe();
        } else {
            // The full delay is posted, not the time left. For example, with a delay of 5000 ms
            // and the last start 2000 ms ago, 2000 > 5000 fails, so the start runs 5000 ms from
            // now, which is 7000 ms after the previous one.
            this.handler.sendEmptyMessageDelayed(1, (long) delay);
        }
    }

    @Override
    public void onEvent() {
        if (DebugFlags.enabled) {
            AppLog.verbose("DelayedCommandWatcher", "onActivityStart: " + this.watcherName);
        }
        // Acts only when a start is queued; with nothing pending, an activity start changes
        // nothing.
        if (this.handler.hasMessages(1)) {
            this.handler.removeMessages(1);
            subscribe();
        }
    }

    @SuppressLint("HandlerLeak")
    private class DelayedHandler extends Handler {
        private DelayedHandler() {
            // Bound to the main looper, so delayed starts always run on the main thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                DelayedCommandWatcher.this.subscribe();
            }
        }
    }
}
