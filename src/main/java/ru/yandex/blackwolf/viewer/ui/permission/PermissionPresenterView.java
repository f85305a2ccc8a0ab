package ru.yandex.blackwolf.viewer.ui.permission;

/**
 * A view that also supplies grant state and is told the result for a request code.
 */
public interface PermissionPresenterView extends PermissionGrantSource {

    void onPermissionResult(final int requestCode);

}
