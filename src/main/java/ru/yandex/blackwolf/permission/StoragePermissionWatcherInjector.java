/*
 * Static setters that fill each injected field of StoragePermissionWatcher: preferences, the event
 * registrar, the command executor, user settings and the upload queue. Each is a plain field
 * write, so order among them is free. All must be set before onResume, whose registration and
 * posted check read them.
 */
package ru.yandex.blackwolf.permission;

import android.content.SharedPreferences;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.upload.UploadQueue;

public final class StoragePermissionWatcherInjector {
    public static void injectPreferences(StoragePermissionWatcher storagePermissionWatcher, SharedPreferences preferences) {
        storagePermissionWatcher.preferences = preferences;
    }

    /**
     * The registrar passed as eventBus is stored in the busRegistry field, which onResume and
     * onPause use to register and unregister.
     */
    public static void injectEventBus(StoragePermissionWatcher storagePermissionWatcher, EventRegistrar eventBus) {
        storagePermissionWatcher.busRegistry = eventBus;
    }

    public static void injectCommandExecutor(StoragePermissionWatcher storagePermissionWatcher, RequestListener commandExecutor) {
        storagePermissionWatcher.commandExecutor = commandExecutor;
    }

    public static void injectUploadSettings(StoragePermissionWatcher storagePermissionWatcher, UserSettings uploadSettings) {
        storagePermissionWatcher.uploadSettings = uploadSettings;
    }

    public static void injectUploadCounter(StoragePermissionWatcher storagePermissionWatcher, UploadQueue uploadCounter) {
        storagePermissionWatcher.uploadCounter = uploadCounter;
    }
}
