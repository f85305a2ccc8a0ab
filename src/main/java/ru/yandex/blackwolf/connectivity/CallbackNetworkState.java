/*
 * Keeps NetworkState current through system notifications rather than a timer. Once resync runs, a
 * default-network callback refreshes on every network gain or loss. A connectivity broadcast
 * receiver also refreshes when the broadcast reports no connectivity while the cached state still
 * says connected. When a logged-in state change is not a new connection, it also submits an
 * OnNetworkConnectedCommandRequest to the command queue.
 */
package ru.yandex.blackwolf.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.OnNetworkConnectedCommandRequest;
import ru.yandex.blackwolf.autoupload.AutouploadCheckDebouncer;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.TimestampInterceptor;

public class CallbackNetworkState extends NetworkState {
    private final Context appContext;

    @Inject
    public CallbackNetworkState(final ConnectivityManager connectivityManager,
            final EventSink eventPoster,
            final CommandScheduler scheduler,
            final RequestListener commandQueue,
            final CredentialsManager credentials,
            final Handler handler,
            Context context,
            final Clock elapsedClock,
            final TimestampInterceptor wallClock, final DeveloperSettings preferences, AutouploadCheckDebouncer autoUploader) {
        super(
                connectivityManager,
                eventPoster,
                scheduler,
                commandQueue,
                credentials,
                handler,
                elapsedClock,
                wallClock,
                preferences,
            autoUploader);
        // The application context is kept because resync registers the receiver on it.
        appContext = context.getApplicationContext();
    }

    /**
     * Empty because refreshes come from the callback and receiver below, not from a schedule.
     */
    @Override protected void onStateChanged(boolean connected, boolean wifi) {
    }

    @Override protected void dispatchConnected(boolean connectedNow) {
        super.dispatchConnected(connectedNow);
        // connectedNow is false when the change had no rising flag, e.g. Wi-Fi is lost while
        // another network keeps connected true.
        if (credentials.isLoggedIn() && (!connectedNow)) {
            commandQueue.onRequest(new OnNetworkConnectedCommandRequest());
        }
    }
    /**
     * Both methods re-read the active network through refreshNow instead of using the Network
     * argument.
     */
    private final ConnectivityManager.NetworkCallback networkCallback =
        new ConnectivityManager.NetworkCallback() {
            @Override public void onAvailable(Network network) {
                super.onAvailable(network);
                refreshNow();
            }

            @Override public void onLost(Network network) {
                super.onLost(network);
                refreshNow();
            }
        };

    private final BroadcastReceiver noConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DiskApplication.tryMarkFirstComponentUse(this);
            if (DebugFlags.ENABLED) {
                AppLog.verbose("NetworkStateN", "noConnectionReceiver.onReceive");
            }
            // isConnected may already run a throttled refresh of its own before this check.
            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false) && isConnected()) {
                refreshNow();
            }
        }
    };

    private final IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    @Override public void resync() {
        super.resync();
        // Registration comes after super.resync has refreshed, so the state is known before any
        // callback arrives.
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
        appContext.registerReceiver(noConnectivityReceiver, connectivityFilter);
    }
}
