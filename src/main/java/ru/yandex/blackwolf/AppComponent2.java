package ru.yandex.blackwolf;

import com.yandex.disk.syns.OfflineSyncStateManager;

/**
 * The per-account component DiskApplication.getUserComponent() hands out; it is rebuilt whenever
 * the account changes, so callers compare instances to notice a switch.
 */
public interface AppComponent2 extends BaseAppComponent {

    /**
     * True when no account is logged in.
     */
    boolean isAnonymous();

    /**
     * Work for the account (sync, offline) is not run while this is true; it holds for an
     * anonymous component.
     */
    boolean isBlocked();

    /**
     * Settings of the offline-folder sync (on/off, Wi-Fi only, whether it may run now).
     */
    OfflineSyncStateManager getSyncPolicy();
}
