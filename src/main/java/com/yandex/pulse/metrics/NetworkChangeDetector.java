/*
 * Tracks the device's connection type as an integer code and tells a listener only when that code
 * changes. Connectivity broadcasts and a one-off initial check are posted as messages 0 and 1 to a
 * MessageHandler, and handleMessage routes them to methods that re-query ConnectivityManager
 * through ConnectivityDelegate and compare the result with the cached code. startListening and
 * stopListening register and unregister the receiver through ReceiverRegistrar; while
 * unregistered, incoming messages are dropped.
 */
package com.yandex.pulse.metrics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.telephony.TelephonyManager;

import ru.yandex.blackwolf.DiskApplication;

class NetworkChangeDetector extends BroadcastReceiver {

    interface ConnectionTypeListener {
        void onConnectionTypeChanged(int connectionType);
    }

    private final Context context;
    private final ConnectionTypeListener listener;

    private ConnectivityDelegate connectivityDelegate;

    private boolean registered;
    /**
     * Set when registration returned a sticky connectivity intent; Android also delivers that
     * broadcast to the newly registered receiver, and onConnectivityChanged drops it once.
     */
    private boolean skipNextChange;
    private boolean initialEventPending;

    private final IntentFilter intentFilter;

    private final MessageHandler.MessageCallback callback = msg -> handleMessage(msg);
    private final MessageHandler handler = new MessageHandler(callback);

    /**
     * Cached code, seeded in the constructor so that the first update notifies only on a real
     * change.
     */
    private int connectionType = 0;

    NetworkChangeDetector(Context context, ConnectionTypeListener listener) {
        this.context = context;
        this.listener = listener;

        this.connectivityDelegate = new ConnectivityDelegate(context);
        this.connectionType = queryConnectionType();

        initialEventPending = true;

        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    // Message 0 is a connectivity broadcast, message 1 the initial check.
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                onConnectivityChanged();
                break;
            }
            case 1: {
                onInitialEvent();
                break;
            }
        }
    }

    /**
     * Snapshot of the active network; a disconnected state maps to code 6 whatever its type and
     * subtype.
     */
    private static class NetworkState {

        private final boolean connected;
        private final int type;
        private final int subtype;

        NetworkState(boolean connected, int type, int subtype) {
            this.connected = connected;
            this.type = type;
            this.subtype = subtype;
        }

        boolean isConnected() {
            return connected;
        }

        int getType() {
            return type;
        }

        int getSubtype() {
            return subtype;
        }

        int toConnectionType() {
            if (!isConnected()) {
                return 6;
            }

            return NetworkChangeDetector.toConnectionType(getType(), getSubtype());
        }
    }

    /**
     * Codes 3, 4 and 5 count as cellular; these are the codes the mobile subtypes produce, though
     * WiMAX also yields 5.
     */
    static boolean isCellularType(int connection) {
        switch (connection) {
            case 3:
            case 4:
            case 5:
                return true;
        }

        return false;
    }

    // Maps a network type and, for mobile networks, its subtype to a connection type code.
    private static int toConnectionType(int networkType, int networkSubtype) {
        // Example: TYPE_MOBILE with NETWORK_TYPE_HSPA returns 4, and with NETWORK_TYPE_LTE returns
        // 5; any unlisted type or mobile subtype returns 0.
        switch (networkType) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
            case ConnectivityManager.TYPE_BLUETOOTH:
                return 7;
            case ConnectivityManager.TYPE_WIMAX:
                return 5;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_MOBILE: {
                switch (networkSubtype) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return 4;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return 5;
                    default:
                        return 0;
                }
            }
            default:
                return 0;
        }
    }

    private void onConnectivityChanged() {
        if (!registered) {
            return;
        }

        if (skipNextChange) {
            skipNextChange = false;
            return;
        }

        updateConnectionType();
    }

    private void onInitialEvent() {
        if (!registered) {
            return;
        }

        updateConnectionType();
    }

    /**
     * Re-queries and notifies the listener only on a difference; for example, a cached 2 and a
     * fresh 6 set the field to 6 and call the listener with 6, while a fresh 2 does nothing.
     */
    private void updateConnectionType() {
        int connectionType = queryConnectionType();
        if (this.connectionType == connectionType) {
            return;
        }

        this.connectionType = connectionType;
        listener.onConnectionTypeChanged(this.connectionType);
    }

    private int queryConnectionType() {
        // Any exception from the system service, including a null manager, is reported as code 0.
        try {
            return connectivityDelegate.getCurrentState().toConnectionType();
        } catch (Exception e) {
            return 0;
        }
    }

    int getConnectionType() {
        return connectionType;
    }

    void startListening() {
        if (registered) {
            return;
        }

        // Posts message 1 so onInitialEvent re-queries the type; that handler ignores the message
        // unless the detector is registered when it runs.
        if (initialEventPending) {
            handler.sendEmptyMessage(1);
        }

        Intent intent = ReceiverRegistrar.registerReceiver(context, this, intentFilter);
        // A null return covers both the absence of a sticky intent and a registration that threw
        // IllegalArgumentException.
        skipNextChange = intent != null;

        registered = true;
    }

    void stopListening() {
        if (!registered) {
            return;
        }

        // Messages still queued are ignored once registered is false.
        ReceiverRegistrar.unregisterReceiver(context, this);
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DiskApplication.tryMarkFirstComponentUse(this);

        // Only posts message 0; the query and comparison happen in handleMessage.
        handler.sendEmptyMessage(0);
    }

    private static class ConnectivityDelegate {

        private final ConnectivityManager manager;

        ConnectivityDelegate(Context context) {
            manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        NetworkState getCurrentState() {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // No active network means disconnected; the -1 type and subtype are never consulted
            // because toConnectionType returns 6 first.
            if (networkInfo == null) {
                return new NetworkState(false, -1, -1);
            }

            return new NetworkState(
                    true,
                    networkInfo.getType(),
                    networkInfo.getSubtype());
        }
    }
}
