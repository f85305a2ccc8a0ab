/*
 * Static setters that fill OfflineListFragment's sync settings, loader provider, request queue and
 * directory icon resolver, each with one field write.
 */
package ru.yandex.blackwolf.ui;

import com.yandex.disk.syns.SyncSettings;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.RequestListener;

public final class OfflineListInjector {

    public static void setSyncManager(OfflineListFragment instance, SyncSettings syncManager) {
        instance.syncManager = syncManager;
    }

    public static void setLoaderProvider(OfflineListFragment instance, Provider<OfflineSyncLoader> loaderProvider) {
        instance.loaderProvider = loaderProvider;
    }

    public static void setRequestQueue(OfflineListFragment instance, RequestListener requestQueue) {
        instance.requestQueue = requestQueue;
    }

    /**
     * The resolver is stored in the field named offlineStorage, not in a field matching the
     * setter's name.
     */
    public static void setDirIconMapper(OfflineListFragment instance, DirectoryIconResolver dirIconMapper) {
        instance.offlineStorage = dirIconMapper;
    }
}
