/*
 * Callback pair reporting whether a requested permission was granted or denied.
 */
package ru.yandex.blackwolf.permission;

public interface PermissionCallbacks {
    void onGranted();

    void onDenied();
}
