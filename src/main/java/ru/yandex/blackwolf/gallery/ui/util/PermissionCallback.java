package ru.yandex.blackwolf.gallery.ui.util;

import ru.yandex.blackwolf.permission.PermissionCallbacks;

/**
 * Receives the outcome of a permission request, keyed by the string argument.
 */
public interface PermissionCallback {
    void onPermissionResult(String string, PermissionCallbacks result);
}
