/*
 * Keeps widget clocks current by turning time broadcasts into an update-time widget action. create
 * picks the implementation by SDK level. From API 17 on, the returned watcher does nothing on
 * start and stop. Below that level, start registers a receiver for minute ticks, clock changes and
 * time zone changes, and stop removes it. The private constructors limit subclasses to the classes
 * nested here.
 */
package ru.yandex.searchlib.widget.ext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.widget.ext.compat.WidgetActionStarterHelper;

abstract class TimeWatcher {
    private TimeWatcher() {
    }

    public static TimeWatcher create() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return new TimeWatcherApi17();
        } else {
            return new TimeWatcherApi15();
        }
    }

    abstract void start(Context context);

    abstract void stop(Context context);

    static class TimeWatcherApi15 extends TimeWatcherWithBroadcastReceiver {
        /**
         * Shared by all instances and filled once. The receiver is per instance, so each watcher
         * registers and unregisters its own receiver against the same filter.
         */
        private static final IntentFilter timeFilter = new IntentFilter();

        private final TimeReceiver timeReceiver = new TimeReceiver();

        static {
            timeFilter.addAction(Intent.ACTION_TIME_TICK);
            timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
            timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        }

        @Override
        final IntentFilter getIntentFilter() {
            return timeFilter;
        }

        @Override
        final BroadcastReceiver getReceiver() {
            return timeReceiver;
        }
    }

    static class TimeWatcherApi17 extends TimeWatcher {

        /**
         * Both methods are empty, so on API 17 and later this watcher registers nothing.
         */
        @Override
        final void start(Context context) {
        }

        @Override
        final void stop(Context context) {
        }
    }

    abstract static class TimeWatcherWithBroadcastReceiver extends TimeWatcher {
        private final Object lock = new Object();

        private volatile boolean registered = false;

        private TimeWatcherWithBroadcastReceiver() {
        }

        @Override
        final void start(Context context) {
            // Double-checked: the volatile flag lets repeated calls skip the lock once registered.
            // The second check inside the lock keeps two racing callers from registering the same
            // receiver twice.
            if (!registered) {
                synchronized (lock) {
                    if (!registered) {
                        context.getApplicationContext().registerReceiver(getReceiver(), getIntentFilter());
                        registered = true;
                    }
                }
            }
        }

        @Override
        final void stop(Context context) {
            // The same pattern in reverse. Without the inner check, a second racing caller would
            // call unregisterReceiver on a receiver already removed, which throws
            // IllegalArgumentException.
            if (registered) {
                synchronized (lock) {
                    if (registered) {
                        context.getApplicationContext().unregisterReceiver(getReceiver());
                        registered = false;
                    }
                }
            }
        }

        /**
         * Must return the same instance on every call, because stop unregisters whatever this
         * returns and Android identifies the receiver by that object.
         */
        abstract BroadcastReceiver getReceiver();

        abstract IntentFilter getIntentFilter();
    }

    static class TimeReceiver extends BroadcastReceiver {
        public TimeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            DiskApplication.tryMarkFirstComponentUse(this);
            SearchLibInternalCommon.logIntent("TimeWatcher.TimeReceiver", "onReceive", intent);
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            Log.suppressLogging2("[SL:TimeWatcher.TimeReceiver]", "onReceive: " + action);

            // Only the three actions in the filter trigger the update; anything else, including a
            // null action, is dropped after being logged.
            if (Intent.ACTION_TIME_TICK.equals(action)
                    || Intent.ACTION_TIME_CHANGED.equals(action)
                    || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                WidgetActionStarterHelper.startActionByName(context, "ru.yandex.searchlib.widget.UPDATE_TIME");
            }
        }
    }
}
