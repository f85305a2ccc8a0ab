/*
 * Storage permission presenter that asks at most once for each saved state. checkPermission
 * compares the current grant with the last check. It publishes grantedState and sets resultSubject
 * to true only on the first failing check. Both flags survive through onSaveState and
 * onRestoreState.
 */
package ru.yandex.blackwolf.viewer.ui.permission

import android.content.Context
import android.os.Bundle

import com.evernote.android.state.State
import com.evernote.android.state.StateSaver

import javax.inject.Inject

import ru.yandex.blackwolf.permission.PermissionUtils

class AskOnceForProcessPermissionPresenterDelegate @Inject constructor(private val context: Context) : BasePermissionPresenter() {

    @State
    var permissionGrantedOnLastCheck: Boolean = false

    @State
    var permissionRequested: Boolean = false

    init {
        permissionGrantedOnLastCheck = isPermissionGranted()
        // deniedState starts false, and nothing in this class ever sets it to true.
        deniedState.value = false
    }

    override fun onPermissionGranted(extra: Bundle?) {
        if (isPermissionGranted()) {
            grantedState.value = true
            resultSubject.value = false
        }
    }

    override fun onPermissionDenied(extra: Bundle?, doNotAskAgain: Boolean) {
        resultSubject.value = false
    }

    override fun onSettingsOpened() {}

    override fun onSaveState(outState: Bundle) {
        StateSaver.saveInstanceState(this, outState)
    }

    override fun onRestoreState(extra: Bundle?) {
        StateSaver.restoreInstanceState(this, extra)
    }

    fun isPermissionGranted(): Boolean {
        return PermissionUtils.hasStoragePermission(context)
    }

    override fun checkPermission() {
        val checkResult = isPermissionGranted()
        // A grant is treated as new when the last check failed and this one passes. Otherwise
        // needAsk is true only on a failing check before any request. For example, the first
        // denied check sets resultSubject to true and permissionRequested to true, and later
        // denied checks set resultSubject to false.
        if (!permissionGrantedOnLastCheck && checkResult) {
            onPermissionGranted(null)
        } else {
            grantedState.value = checkResult
            val needAsk = !checkResult && !permissionRequested
            resultSubject.value = needAsk
            permissionRequested = permissionRequested || needAsk
        }
        // This baseline runs after either branch, so the next check compares against the current
        // result.
        permissionGrantedOnLastCheck = checkResult
    }

    override fun requestPermission() {
        // Sets resultSubject to true whether or not permissionRequested is set.
        resultSubject.setValue(true)
    }
}
