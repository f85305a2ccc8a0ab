/*
 * Declares one injection entry point per snackbar type, each taking an existing instance whose
 * dependencies are supplied from outside.
 */
package ru.yandex.blackwolf.snackbarinjection;

import ru.yandex.blackwolf.ui.syncwarning.OfflineSyncWarningSnackbar;
import ru.yandex.blackwolf.ui.syncwarning.PhotosliceSyncWarningSnackbar;

public interface SnackbarInjector {
    void injectOfflineSyncWarningSnackbar(OfflineSyncWarningSnackbar offlineSyncWarningSnackbar);

    void injectPhotosliceSyncWarningSnackbar(PhotosliceSyncWarningSnackbar photosliceSyncWarningSnackbar);
}
