package ru.yandex.blackwolf.permission;

import ru.yandex.blackwolf.service.RequestListener;

public final class StoragePermissionSnackbarInjector {
    /**
     * Direct field setter used by injection in place of a constructor argument.
     */
    public static void injectCommandExecutor(StoragePermissionSnackbar storagePermissionSnackbar, RequestListener commandExecutor) {
        storagePermissionSnackbar.commandExecutor = commandExecutor;
    }
}
