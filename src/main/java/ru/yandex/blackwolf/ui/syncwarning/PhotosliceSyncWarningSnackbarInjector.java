/*
 * Writes the given SyncController into the photo-slice snackbar's package-private field, with no
 * reflection needed.
 */
package ru.yandex.blackwolf.ui.syncwarning;

import com.yandex.disk.syns.SyncController;

public final class PhotosliceSyncWarningSnackbarInjector {

    public static void injectSyncController(PhotosliceSyncWarningSnackbar instance, SyncController syncController) {
        instance.syncController = syncController;
    }
}
