/*
 * Keeps a non-reference-counted Wi-Fi lock acquired only while it is requested and Wi-Fi is
 * connected. acquire and release record the request in held, onConnectivityChanged records the
 * connection, and the lock is applied only when both agree; the three are synchronized so the
 * flags and lock change together.
 */
package ru.yandex.blackwolf;

import android.net.wifi.WifiManager;

public class WifiLockHolder {
    private final WifiManager.WifiLock wifiLock;
    private final String tag;
    private volatile boolean held;
    private volatile boolean connected;

    public WifiLockHolder(final WifiManager.WifiLock wifiLock, String tag) {
        this.wifiLock = wifiLock;
        this.tag = tag;
        held = wifiLock.isHeld();
        // With reference counting off, one release undoes any number of acquires, so repeated
        // acquire calls on reconnect do not pile up.
        wifiLock.setReferenceCounted(false);
    }

    public synchronized void acquire() {
        held = true;
        if (connected) {
            wifiLock.acquire();
            AppLog.info(tag, "wifi lock acquired " + wifiLock.toString());
        }
    }

    // The lock is only physically held while connected; a requested lock follows the connection state.
    synchronized void onConnectivityChanged(boolean connected) {
        this.connected = connected;
        if (held) {
            if (connected) {
                AppLog.info(tag, "wifi lock acquired for connected " + wifiLock.toString());
                wifiLock.acquire();
            } else {
                AppLog.info(tag, "wifi lock released for disconnected " + wifiLock.toString());
                wifiLock.release();
            }
        }
    }

    public synchronized void release() {
        held = false;
        if (connected) {
            wifiLock.release();
            AppLog.info(tag, "wifi lock released " + wifiLock.toString());
        }
    }

    public boolean isHeld() {
        return wifiLock.isHeld();
    }
}
