/*
 * Storage permission presenter in which checkPermission drives grantedState, deniedState and
 * resultSubject from the live permission result and the two @State flags. A pass after a failed
 * check goes through onPermissionGranted, which clears the request and denial values and may start
 * a gallery sync. requestPermission and onPermissionDenied are the paths that change deniedState
 * outside a check.
 */
package ru.yandex.blackwolf.viewer.ui.permission

import android.content.Context
import android.os.Bundle

import com.evernote.android.state.State
import com.evernote.android.state.StateSaver

import javax.inject.Inject

import ru.yandex.blackwolf.features.SingleViewerToggles
import ru.yandex.blackwolf.gallery.data.command.SyncGalleryCommandRequest
import ru.yandex.blackwolf.permission.PermissionUtils
import ru.yandex.blackwolf.service.RequestListener

/**
 * Works like the ask-once delegate, but it also reports denial after an earlier request through
 * deniedState and starts a gallery sync on a grant.
 */
class DefaultPermissionPresenterDelegate @Inject constructor(
    private val context: Context,
    private val commandStarter: RequestListener,
    private val viewerToggles: SingleViewerToggles
    ) : BasePermissionPresenter() {

    @State
    var permissionGrantedOnLastCheck = false

    @State
    var permissionRequested = false

    /**
     * The baseline for detecting a later grant in checkPermission().
     */
    init {
        permissionGrantedOnLastCheck = isPermissionGranted()
    }

    override fun onPermissionGranted(extra: Bundle?) {
        if (isPermissionGranted()) {
            grantedState.value = true
            resultSubject.value = false
            deniedState.value = false

            startGallerySync()
        }
    }

    override fun onPermissionDenied(extra: Bundle?, doNotAskAgain: Boolean) {
        // doNotAskAgain is ignored; every denial marks deniedState true and sets resultSubject to
        // false.
        deniedState.value = true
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
        if (!permissionGrantedOnLastCheck && checkResult) {
            onPermissionGranted(null)
        } else {
            grantedState.value = checkResult
            // Denied counts only after a request was made. For example, a failing check with
            // permissionRequested false gives deniedState false and needAsk true, which sets
            // permissionRequested, so the next failing check gives deniedState true and needAsk
            // false.
            deniedState.value = !checkResult && permissionRequested
            val needAsk = !checkResult && !permissionRequested
            resultSubject.value = needAsk
            permissionRequested = permissionRequested || needAsk
        }
        permissionGrantedOnLastCheck = checkResult
    }

    override fun requestPermission() {
        // Clears the denial first, so observers do not see denied together with a new request.
        deniedState.setValue(false)
        resultSubject.setValue(true)
    }

    private fun startGallerySync() {
        // The sync request is sent only when the anyViewer toggle is off.
        if(!viewerToggles.anyViewer) {
            commandStarter.onRequest(SyncGalleryCommandRequest())
        }
    }
}
