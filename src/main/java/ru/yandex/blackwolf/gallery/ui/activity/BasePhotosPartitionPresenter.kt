/*
 * Presenter that connects a permission delegate to gallery sync commands. It exposes the
 * delegate's result and denied-state live data to the partition. A granted permission sends a sync
 * request, and every visibility change sends a SyncGalleryCommandRequest(false). It registers
 * itself with the presenter holder once initialized and unregisters in onDestroy.
 */
package ru.yandex.blackwolf.gallery.ui.activity

import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import ru.yandex.blackwolf.gallery.data.command.SyncGalleryCommandRequest
import ru.yandex.blackwolf.gallery.ui.navigation.PresenterHolder
import ru.yandex.blackwolf.permission.PermissionsRequestAction
import ru.yandex.blackwolf.presenter.Presenter
import ru.yandex.blackwolf.presenter.SingleEventLiveData
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.viewer.ui.permission.DefaultPermissionPresenterDelegate
import rx.subjects.PublishSubject
import rx.subjects.Subject

abstract class BasePhotosPartitionPresenter constructor(permissionDelegate: DefaultPermissionPresenterDelegate) : Presenter(), LifecycleObserver, PermissionsRequestAction.PermissionRequestListener {

    abstract val commandStarter: RequestListener
    abstract val presenterHolder: PresenterHolder

    /**
     * Being a PublishSubject, it gives subscribers only the page numbers emitted after they
     * subscribe.
     */
    val pageSubject: Subject<Int, Int> = PublishSubject.create<Int>()
    private val permissionDelegate: DefaultPermissionPresenterDelegate = permissionDelegate

    /**
     * These are the delegate's own live data objects, so whatever the delegate posts reaches the
     * partition's observers.
     */
    val visibilityEvents: SingleEventLiveData<Boolean> = permissionDelegate.resultSubject
    val visibleState: MutableLiveData<Boolean> = permissionDelegate.deniedState

    private fun requestSync() {
        commandStarter.onRequest(SyncGalleryCommandRequest())
    }

    override fun onPermissionGranted(extras: Bundle?) {
        requestSync()
    }

    override fun onPermissionDenied(extras: Bundle?, isNeverAskAgainChecked: Boolean) {
        permissionDelegate.onPermissionDenied(extras, isNeverAskAgainChecked)
    }

    fun setVisible(isVisible: Boolean) {
        if (isVisible) {
            permissionDelegate.checkPermission()
        } else {
            // Setting false makes the partition hide its snackbar.
            visibleState.value =false
        }
        // This runs on every call, whether the partition became visible or hidden.
        commandStarter.onRequest(SyncGalleryCommandRequest(false))
    }

    override fun onSettingsOpened() {
        permissionDelegate.onSettingsOpened()
    }


    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        permissionDelegate.onSaveState(outState)
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)
        permissionDelegate.onRestoreState(savedInstanceState)
    }

    override fun markInitialized() {
        super.markInitialized()
        // The holder gets this presenter only once it is initialized, and onDestroy sets the
        // holder back to null.
        presenterHolder.setPresenter(this)
    }

    override fun onDestroy() {
        presenterHolder.setPresenter(null)
    }

    fun requestPermission(){
        permissionDelegate.requestPermission()
    }
}
