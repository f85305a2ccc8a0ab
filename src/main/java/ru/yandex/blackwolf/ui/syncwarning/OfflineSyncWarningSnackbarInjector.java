/*
 * Writes the given SyncSettings into the offline snackbar's package-private syncController field.
 */
package ru.yandex.blackwolf.ui.syncwarning;

import com.yandex.disk.syns.SyncSettings;

public final class OfflineSyncWarningSnackbarInjector {

    public static void injectSyncController(OfflineSyncWarningSnackbar instance, SyncSettings syncController) {
        instance.syncController = syncController;
    }
}
