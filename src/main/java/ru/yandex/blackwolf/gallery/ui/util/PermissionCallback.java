package ru.yandex.blackwolf.gallery.ui.util;

import ru.yandex.blackwolf.permission.PermissionCallbacks;

/**
 * Asks for access to the given storage; the outcome goes to the given callbacks.
 */
public interface PermissionCallback {
    void requestStorageAccess(String storage, PermissionCallbacks result);
}
