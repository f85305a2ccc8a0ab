/*
 * Reports the state of the active network as one of the State int constants, read from
 * ConnectivityManager.getActiveNetworkInfo. getNetworkType does the lookup, and isConnected treats
 * both CONNECTED and CONNECTING as connected.
 */
package ru.yandex.searchlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isConnected(final Context context) {
        int networkType = getNetworkType(context);
        return networkType == State.CONNECTED || networkType == State.CONNECTING;
    }

    public static int getNetworkType(final Context context) {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (connectivityManager != null) {
                final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    // Any other NetworkInfo state, such as SUSPENDED or DISCONNECTING, maps to
                    // DISCONNECTED.
                    switch (networkInfo.getState()) {
                        case CONNECTED:
                            return State.CONNECTED;

                        case CONNECTING:
                            return State.CONNECTING;

                        default:
                            return State.DISCONNECTED;
                    }
                }
            }
        } catch (SecurityException e) {
            log("", e);
        }

        // Reached when there is no ConnectivityManager or no active network, or when a
        // SecurityException was thrown.
        return State.DISCONNECTED;
    }

    /**
     * Plain int constants rather than an enum; the private constructor keeps the holder from being
     * instantiated.
     */
    public static class State {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTED = 1;
        public static final int CONNECTING = 2;

        private State() {
            // This should never be called
        }
    }

    private static void log(final String message, Throwable e) {
        Log.suppressLogging("SearchLib:" + "NetworkUtil", message, e);
    }
}
