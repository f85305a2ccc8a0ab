package ru.yandex.blackwolf;

import com.yandex.disk.syns.SyncManager;

import ru.yandex.blackwolf.strictmode.StrictModeController;

public class SyncModule {
    /**
     * Each call builds a new SyncManager from the given controller.
     */
    public SyncManager provideSync(StrictModeController account) {
        return new SyncManager(account);
    }
}
