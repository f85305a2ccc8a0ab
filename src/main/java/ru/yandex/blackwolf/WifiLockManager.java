/*
 * Singleton that owns separate download and upload Wi-Fi locks and keeps their connection state in
 * step with the device's Wi-Fi. The constructor seeds both holders with the current state, and
 * each ConnectionStateMessage from the bus re-reads NetworkState and pushes it to both; callers
 * take a holder through the getters and acquire or release it.
 */
package ru.yandex.blackwolf;

import android.net.wifi.WifiManager;

import com.google.common.eventbus.Subscribe;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.events.ConnectivityMessages;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Subscriber2;

@Singleton
public class WifiLockManager implements Subscriber2 {

    private final WifiLockHolder downloadLock;
    private final WifiLockHolder uploadLock;
    private final NetworkState connectivity;

    @Inject
    public WifiLockManager(WifiManager wifiManager, NetworkState connectivity, EventRegistrar bus) {
        this(createWifiLock(wifiManager, "downloadWifiLock"),
                createWifiLock(wifiManager, "uploadWifiLock"), connectivity);
        // Registration comes after the delegating constructor has seeded both holders, so no
        // message reaches on() before the fields are set.
        bus.register(this);
    }

    public WifiLockManager(WifiLockHolder downloadWifiLock,
                           WifiLockHolder uploadWifiLock,
                           NetworkState networkState) {
        this.downloadLock = downloadWifiLock;
        this.uploadLock = uploadWifiLock;
        this.connectivity = networkState;

        boolean wifiConnected = connectivity.isWifiConnected();
        downloadWifiLock.onConnectivityChanged(wifiConnected);
        uploadWifiLock.onConnectivityChanged(wifiConnected);
    }

    private static WifiLockHolder createWifiLock(final WifiManager wifiManager, String tag) {
        // The tag labels both the platform lock and the holder's log lines.
        return new WifiLockHolder(wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, tag), tag);
    }

    public WifiLockHolder getDownloadLock() {
        return downloadLock;
    }

    public WifiLockHolder getUploadLock() {
        return uploadLock;
    }

    @Subscribe
    public void on(ConnectivityMessages.ConnectionStateMessage ev) {
        // The message itself is not read; NetworkState is queried afresh each time.
        final boolean wifiConnected = connectivity.isWifiConnected();
        downloadLock.onConnectivityChanged(wifiConnected);
        uploadLock.onConnectivityChanged(wifiConnected);
    }

}
