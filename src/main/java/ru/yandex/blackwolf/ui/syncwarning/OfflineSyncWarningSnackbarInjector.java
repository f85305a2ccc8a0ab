package ru.yandex.blackwolf.ui.syncwarning;

import com.yandex.disk.syns.OfflineSyncController;

/**
 * Sets the package-private syncController field on an offline snackbar.
 */
public final class OfflineSyncWarningSnackbarInjector {

    public static void injectSyncController(OfflineSyncWarningSnackbar instance, OfflineSyncController syncController) {
        instance.syncController = syncController;
    }
}
