package ru.yandex.blackwolf;

import com.yandex.disk.syns.OfflineSyncStateManager;
import com.yandex.disk.syns.SyncSettings;

public class SyncModule {
    /**
     * The offline files' sync state manager serves as the SyncSettings.
     */
    public SyncSettings provideSync(OfflineSyncStateManager account) {
        return account;
    }
}
