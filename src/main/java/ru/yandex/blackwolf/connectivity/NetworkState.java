/*
 * Tracks whether the device is connected and whether that connection is Wi-Fi, and announces
 * changes to the rest of the app. refresh reads the active network and applies a grace window that
 * keeps the state connected shortly after the last recorded timestamp. It then calls the subclass
 * hook onStateChanged. On a change it posts a ConnectionStateMessage and, for a logged-in user,
 * calls the scheduler and the autoupload check. The getters may trigger a throttled refresh;
 * subclasses decide what else drives refresh.
 */
package ru.yandex.blackwolf.connectivity;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.OnNetworkConnectedCommandRequest;
import ru.yandex.blackwolf.autoupload.AutouploadCheckDebouncer;
import ru.yandex.blackwolf.events.ConnectivityMessages;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.TimestampInterceptor;

public abstract class NetworkState {
    protected final ConnectivityManager connectivityManager;
    private final EventSink eventPoster;
    protected final CommandScheduler scheduler;
    protected final RequestListener commandQueue;
    protected final CredentialsManager credentials;
    protected final Handler handler;
    private final Clock elapsedClock;
    private final TimestampInterceptor wallClock;
    private final AutouploadCheckDebouncer autoUploader;
    /**
     * Grace window length, read once from developer settings, so a new value needs a new instance.
     */
    private long reconnectWindow;

    /**
     * Volatile so the getters see values written by refresh on another thread; only refresh, under
     * its lock, writes them.
     */
    private volatile boolean connected;
    private volatile boolean wifiConnected;
    /**
     * Earliest elapsedRealtime at which refreshIfStale may refresh again.
     */
    private long lastRefreshTime;

    public NetworkState(final ConnectivityManager connectivityManager, final EventSink eventPoster,
            final CommandScheduler scheduler, RequestListener commandQueue, final CredentialsManager credentials,
            final Handler handler, final Clock elapsedClock,
            final TimestampInterceptor wallClock, final DeveloperSettings preferences, AutouploadCheckDebouncer autoUploader) {
        this.connectivityManager = connectivityManager;
        this.eventPoster = eventPoster;
        this.scheduler = scheduler;
        this.commandQueue = commandQueue;
        this.credentials = credentials;
        this.handler = handler;
        this.elapsedClock = elapsedClock;
        this.wallClock = wallClock;
        this.autoUploader = autoUploader;

        this.reconnectWindow = preferences.getNetworkAvailabilityDelay();
    }

    private void updateState() {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            connected = activeNetworkInfo.isConnected();
            final boolean wifi = activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            // Wi-Fi counts only when it is the active network and that network is connected.
            wifiConnected = connected && wifi;
        } else {
            connected = false;
            wifiConnected = false;
        }
        if (!connected) {
            // Still treat the network as connected for a while after the last recorded timestamp
            final long currentTime = elapsedClock.currentTimeMillis();
            final long timestamp = wallClock.getLastTimestamp();
            // Example: window 3000, last timestamp 10000, clock 11500 gives a gap of 1500 < 3000,
            // so connected becomes true. A timestamp at or after the clock never qualifies, and
            // wifiConnected is never restored here.
            if (timestamp < currentTime && currentTime - timestamp < reconnectWindow) {
                connected = true;
            }
        }
        if (DebugFlags.ENABLED) {
            AppLog.verbose("NetworkState", "updateState: wifi = " + wifiConnected + ", connected = " + connected);
        }
    }

    private void refreshIfStale() {
        // Runs only on API 23 and later and only off Wi-Fi; on Wi-Fi the cached state is returned
        // as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wifiConnected) {
            final long now = elapsedClock.elapsedRealtime();
            if (now > lastRefreshTime) {
                // Limits this path to one refresh per second: a call at 5000 refreshes and sets
                // 6000, a call at 5500 is skipped, and a call at 6001 refreshes again.
                lastRefreshTime = now + 1000L;
                refresh(true);
            }
        }
    }

    private void onHandlerRefresh() {
        refresh(false);
    }

    protected synchronized void refresh(boolean watchdog) {
        boolean oldConnected = connected;
        boolean oldWifi = wifiConnected;
        updateState();
        // Called on every refresh, whether or not anything changed, so the polling subclass
        // reschedules its next poll each time.
        onStateChanged(connected, wifiConnected);
        if (DebugFlags.ENABLED) {
            AppLog.verbose("NetworkState", "wasConnected: " + oldConnected + " -> " + connected + ", wifi: " +
                    oldWifi + " -> " + wifiConnected + ", watchDog=" + watchdog);
        }
        if ((connected != oldConnected) || (wifiConnected != oldWifi)) {
            // True if either flag rose: moving from mobile to Wi-Fi (connected stays true, wifi
            // goes false to true) gives true, while losing Wi-Fi but staying connected gives
            // false.
            boolean connectedNow = (connected && !oldConnected) || (wifiConnected && !oldWifi);
            dispatchConnected(connectedNow);
        }
    }

    protected abstract void onStateChanged(boolean connected, boolean wifi);

    public boolean isWifiConnected() {
        refreshIfStale();
        return wifiConnected;
    }

    protected void dispatchConnected(boolean connectedNow) {
        // Posts the current connected value, not the connectedNow argument.
        eventPoster.post(new ConnectivityMessages.ConnectionStateMessage(connected));
        if (credentials.isLoggedIn()) {
            scheduler.unscheduleWhenReady(new OnNetworkConnectedCommandRequest(), 5000L);
            autoUploader.requestCheck();
        }
    }

    public boolean isConnected() {
        refreshIfStale();
        return connected;
    }

    public void resync() {
        refreshNow();
        onStateChanged(connected, wifiConnected);
    }

    public void refreshNow() {
        refresh(false);
    }

    public void refreshLater() {
        // Defers the work to the handler's thread, where it runs as refresh(false).
        handler.post(this::onHandlerRefresh);
    }

    public void redispatch() {
        // Re-sends the current state, with connected passed as connectedNow.
        dispatchConnected(connected);
    }

    @Override
    public String toString() {
        return "NetworkState[connected=" + connected + ", wifi=" + wifiConnected + "]";
    }
}
