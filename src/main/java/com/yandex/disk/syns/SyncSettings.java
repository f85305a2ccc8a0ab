package com.yandex.disk.syns;

/**
 * The user's sync choice for one kind of data (offline files, photos): on or off, on any network
 * or Wi-Fi only, and what that allows at the moment.
 */
public interface SyncSettings {
    boolean isSyncEnabled();

    void setSyncEnabled(boolean enabled);

    boolean isWifiOnly();

    void setWifiOnly(boolean wifiOnly);

    /**
     * Sync is on and, when it is Wi-Fi only, Wi-Fi is connected.
     */
    boolean isSyncAllowed();

    /**
     * A network is connected but sync is not allowed on it.
     */
    boolean isSyncBlocked();
}
