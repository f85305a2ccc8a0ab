/*
 * Static setters that fill MarkOfflineMenuItem's sync settings, network state and request queue,
 * plus a setRequestQueue overload for UnmarkOfflineAction. Each is one field write.
 */
package ru.yandex.blackwolf.ui;

import com.yandex.disk.syns.SyncSettings;

import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.service.RequestListener;

public final class MarkOfflineInjector {

    public static void setSyncManager(MarkOfflineMenuItem instance, SyncSettings syncManager) {
        instance.syncManager = syncManager;
    }

    public static void setNetworkState(MarkOfflineMenuItem instance, NetworkState networkState) {
        instance.networkState = networkState;
    }

    public static void setRequestQueue(MarkOfflineMenuItem instance, RequestListener requestQueue) {
        instance.requestQueue = requestQueue;
    }

    /**
     * The overload is chosen by the static type of the instance at the call site.
     */
    public static void setRequestQueue(UnmarkOfflineAction instance, RequestListener requestQueue) {
        instance.requestQueue = requestQueue;
    }
}
