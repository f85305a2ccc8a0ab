package com.yandex.disk.syns;

/**
 * What the system sync services take from the application component: the factories of their
 * sync adapters.
 */
public interface SyncComponent {
    OfflineSyncAdapterFactory getSyncAdapterFactory();

    PhotoSyncAdapterFactory photoSyncAdapterFactory();
}
