package ru.yandex.blackwolf.viewer.ui.permission;

/**
 * A view that also supplies grant state and sets up its presenter for a permission policy.
 */
public interface PermissionPresenterView extends PermissionGrantSource {

    void initPresenter(final int policy);

}
