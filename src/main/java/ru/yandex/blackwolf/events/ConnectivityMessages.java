/*
 * Carries a connected/disconnected flag as a bundle event. saveToBundle writes it under
 * "PARAM_CONNECTED". The no-argument constructor leaves the flag false.
 */
package ru.yandex.blackwolf.events;

import android.os.Bundle;

public class ConnectivityMessages {
    public static class ConnectionStateMessage extends Events.BundleEvent {
        private boolean connected;

        public ConnectionStateMessage() {
        }

        public ConnectionStateMessage(boolean connected) {
            this.connected = connected;
        }

        @Override
        public void saveToBundle(Bundle outBundle) {
            outBundle.putBoolean("PARAM_CONNECTED", connected);
        }

        public boolean isConnected() {
            return connected;
        }
    }

}
