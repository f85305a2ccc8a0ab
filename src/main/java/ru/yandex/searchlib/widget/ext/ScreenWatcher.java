/*
 * Tracks screen on and off broadcasts and passes them to registered listeners. register attaches
 * one shared receiver to the application context at most once, and unregister detaches it. The
 * receiver turns each screen action into a dispatchScreenState call with true or false. Listeners
 * can be added at any time and are never removed by this class. Each dispatch works from a copy of
 * the list, so additions during delivery don't disturb the loop.
 */
package ru.yandex.searchlib.widget.ext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.Log;

class ScreenWatcher {
    private static final String LOG_TAG = "[SL:ScreenWatcher]";

    /**
     * Listeners are added from any thread; the synchronized wrapper guards add, and
     * dispatchScreenState copies the list while holding its lock before iterating.
     */
    final List<ScreenStateChangeListener> listeners = Collections.synchronizedList(new LinkedList<ScreenStateChangeListener>());

    /**
     * Guards the registered flag together with the receiver calls, so register and unregister on
     * different threads can't both act on the same state.
     */
    final Object lock = new Object();

    /**
     * True only between a completed registerReceiver call and the matching unregisterReceiver
     * call.
     */
    volatile boolean registered = false;

    final BroadcastReceiver screenReceiver = new ScreenOnOffReceiver();

    /**
     * Static and filled once in the static block, so every instance registers for the same two
     * actions.
     */
    static final IntentFilter screenFilter = new IntentFilter();

    static {
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
    }

    public ScreenWatcher() {
    }

    final void dispatchScreenState(Context context, boolean isOn) {
        final List<ScreenStateChangeListener> snapshot;
        synchronized (listeners) {
            snapshot = new LinkedList<ScreenStateChangeListener>(listeners);
        }
        // Each listener gets the application context. An exception thrown by one listener is
        // logged and swallowed, so the remaining listeners still receive the event.
        for (ScreenStateChangeListener listener : snapshot) {
            try {
                listener.onScreenStateChanged(context.getApplicationContext(), isOn);
            } catch (Exception ex) {
                Log.suppressLogging(LOG_TAG, "", ex);
            }
        }
    }

    public final void addListener(ScreenStateChangeListener listener) {
        listeners.add(listener);
    }

    final void register(Context context) {
        synchronized (lock) {
            if (!registered) {
                // The receiver is registered on the application context, and unregister resolves
                // the same context, so the two calls always pair up.
                context.getApplicationContext().registerReceiver(screenReceiver, screenFilter);
                registered = true;
            }
        }
    }

    final void unregister(Context context) {
        synchronized (lock) {
            // The flag check matters because unregisterReceiver throws IllegalArgumentException
            // for a receiver that is not registered.
            if (registered) {
                context.getApplicationContext().unregisterReceiver(screenReceiver);
                registered = false;
            }
        }
    }

    class ScreenOnOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DiskApplication.tryMarkFirstComponentUse(this);
            SearchLibInternalCommon.logIntent("ScreenOnOffReceiver", "onReceive", intent);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Null or empty actions, and any action other than the two screen actions, are
            // ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    dispatchScreenState(context, true);
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    dispatchScreenState(context, false);
                    break;
            }
        }
    }

    interface ScreenStateChangeListener {
        void onScreenStateChanged(Context context, boolean isOn);
    }
}
