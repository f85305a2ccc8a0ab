/*
 * Registers a connectivity-change receiver while the screen is on and unregisters it when the
 * screen goes off. On each change it checks the network type on the background executor and calls
 * the single listener only when that type is 1. detach clears the listener and unregisters the
 * receiver, so later changes reach no listener. Registration state is a volatile flag checked
 * again under a private lock, so repeated screen events register or unregister at most once per
 * change of state.
 */
package ru.yandex.searchlib.widget.ext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.NetworkUtil;

/**
 * Наблюдает за состоянием сети и вызывает переданные обработчики, если сеть включена.
 */
class ConnectivityWatcher implements ScreenWatcher.ScreenStateChangeListener {
    interface ConnectivityListener {
        void onConnectivityChanged();
    }

    class ConnectivityReceiver extends BroadcastReceiver {
        /**
         * When true, the broadcast delivered on registration is ignored. The watcher builds its
         * receiver with false, so that first delivery is processed and can notify the listener
         * straight away.
         */
        private final boolean initialSticky;

        ConnectivityReceiver(boolean initialSticky) {
            this.initialSticky = initialSticky;
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            DiskApplication.tryMarkFirstComponentUse(this);
            SearchLibInternalCommon.logIntent("ConnectivityReceiver", "onReceive", intent);

            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            Log.suppressLogging2("[SL:WConnectivityReceiver]", "onReceive: " + action);
            // isInitialStickyBroadcast is true for the copy of the sticky broadcast that is
            // delivered at registration time.
            if (initialSticky && isInitialStickyBroadcast()) {
                Log.suppressLogging2("[SL:WConnectivityReceiver]", "onReceive: " + action
                        + "; initial sticky broadcast -> further processing is interrupted");
                return;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // goAsync keeps the broadcast alive while the background task runs;
                // result.finish() sits in the finally block, so it runs whether the check
                // succeeds, throws SecurityException or finds another type.
                final PendingResult result = goAsync();
                SearchLibInternalCommon.getBackgroundExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only a network type of 1 calls the listener; any other value is just
                            // logged.
                            if (NetworkUtil.getNetworkType(context) == 1) {
                                Log.suppressLogging2("[SL:WConnectivityReceiver]",
                                        "Active network is connected -> update informers in all widgets");

                                // listener may be cleared by detach at any moment, so it is
                                // read once and that value is checked before use.
                                final ConnectivityListener current = listener;
                                if (current != null) {
                                    current.onConnectivityChanged();
                                }
                            } else {
                                Log.suppressLogging2("[SL:WConnectivityReceiver]",
                                        "There is not network connection");
                            }
                        } catch (SecurityException e) {
                            Log.suppressLogging("[SL:WConnectivityReceiver]", "", e);
                        } finally {
                            result.finish();
                        }
                    }
                });
            }
        }
    }

    private static final IntentFilter connectivityFilter = new IntentFilter();
    static {
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    private final Object lock = new Object();
    private volatile boolean registered = false;

    private final BroadcastReceiver receiver;

    /**
     * Package-private and written to null by detach; the background task takes one snapshot of it
     * before calling.
     */
    ConnectivityListener listener;

    private ConnectivityWatcher(ConnectivityListener listener) {
        this.listener = listener;
        this.receiver = new ConnectivityReceiver(false);
    }

    static ConnectivityWatcher create(ConnectivityListener listener) {
        return new ConnectivityWatcher(listener);
    }

    @Override
    public final void onScreenStateChanged(Context context, boolean screenOn) {
        if (screenOn) {
            Log.suppressLogging2("[SL:ConnectivityWatcher]",
                    "Trying to register connectivity receiver, because screen is on");
            // Unlocked check first, so repeated screen-on events skip the lock once the receiver
            // is registered.
            if (!registered) {
                synchronized (lock) {
                    if (!registered) {
                        context.getApplicationContext().registerReceiver(receiver, connectivityFilter);
                        Log.suppressLogging2("[SL:ConnectivityWatcher]",
                                "Connectivity receiver registered");
                        registered = true;
                    }
                }
            }
        } else {
            Log.suppressLogging2("[SL:ConnectivityWatcher]",
                    "Trying to unregister connectivity receiver, because screen is off");
            unregister(context);
        }
    }

    /**
     * Mirrors the registration path: the check is repeated under the lock so that concurrent calls
     * unregister only once.
     */
    private void unregister(Context context) {
        if (registered) {
            synchronized (lock) {
                if (registered) {
                    context.getApplicationContext().unregisterReceiver(receiver);
                    Log.suppressLogging2("[SL:ConnectivityWatcher]",
                            "Connectivity receiver unregistered");
                    registered = false;
                }
            }
        }
    }

    /**
     * A null watcher is ignored. The listener is cleared before unregistering, so a background
     * task that reads the field after the clear skips the callback.
     */
    static void detach(Context context, ConnectivityWatcher watcher) {
        if (watcher != null) {
            watcher.listener = null;
            Log.suppressLogging2("[SL:ConnectivityWatcher]",
                    "Trying to register connectivity receiver, because stop called");
            watcher.unregister(context);
        }
    }
}
