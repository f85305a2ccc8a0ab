/*
 * Presenter for a permission treated as already granted: it posts true to grantedState once at
 * construction, and every callback and check does nothing.
 */
package ru.yandex.blackwolf.viewer.ui.permission

import android.os.Bundle

class GrantedPermissionPresenterDelegate : BasePermissionPresenter() {

    init {
        grantedState.postValue(true)
    }

    override fun onPermissionGranted(extra: Bundle?) {}

    override fun onPermissionDenied(extra: Bundle?, doNotAskAgain: Boolean) {}

    override fun onSettingsOpened() {}

    override fun onSaveState(outState: Bundle) {}

    override fun onRestoreState(extra: Bundle?) {}

    override fun checkPermission() {}

    override fun requestPermission() {}
}
