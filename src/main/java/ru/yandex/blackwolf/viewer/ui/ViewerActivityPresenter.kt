/*
 * Picks one permission-handling delegate from an integer policy and exposes that delegate's
 * LiveData to the activity. permissionState asks for a system permission request, contentState
 * asks for the prompt snackbar, and progressState carries the granted state. Lifecycle starts,
 * permission callbacks, state saving and user requests are all forwarded to the same delegate.
 * Because of AutoFactory, the policy is the only constructor argument supplied at creation time.
 */
package ru.yandex.blackwolf.viewer.ui

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.MutableLiveData
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import javax.inject.Inject
import ru.yandex.blackwolf.permission.PermissionsRequestAction
import ru.yandex.blackwolf.presenter.Presenter
import ru.yandex.blackwolf.presenter.SingleEventLiveData
import ru.yandex.blackwolf.viewer.ui.permission.AskOnceForProcessPermissionPresenterDelegate
import ru.yandex.blackwolf.viewer.ui.permission.BasePermissionPresenter
import ru.yandex.blackwolf.viewer.ui.permission.DefaultPermissionPresenterDelegate
import ru.yandex.blackwolf.viewer.ui.permission.GrantedPermissionPresenterDelegate

@AutoFactory
class ViewerActivityPresenter @Inject constructor(
    @Provided private val askOnceDelegate: AskOnceForProcessPermissionPresenterDelegate,
    @Provided private val defaultDelegate: DefaultPermissionPresenterDelegate,
    policy: Int
) : Presenter(), LifecycleObserver, PermissionsRequestAction.PermissionRequestListener {

    /**
     * Policy 0 selects the default delegate, 1 the ask-once-per-process one, and 2 a new
     * always-granted delegate. Any other value throws during construction. Both injected delegates
     * are built even when unused.
     */
    private val permissionDelegate: BasePermissionPresenter = when (policy) {
        0 -> defaultDelegate
        1 -> askOnceDelegate
        2 -> GrantedPermissionPresenterDelegate()
        else -> throw IllegalArgumentException("unknown policy: $policy")
    }

    /**
     * These three fields alias the delegate's own LiveData objects, so the delegate's updates
     * reach observers directly.
     */
    val permissionState: SingleEventLiveData<Boolean> = permissionDelegate.resultSubject
    val contentState: MutableLiveData<Boolean> = permissionDelegate.deniedState
    val progressState: MutableLiveData<Boolean> = permissionDelegate.grantedState

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() {
        // Before the base Presenter reports initialized, starts do not trigger a permission check.
        if (isInitialized) {
            permissionDelegate.checkPermission()
        }
    }

    override fun onPermissionGranted(permissionRequest: Bundle?) {
        permissionDelegate.onPermissionGranted(permissionRequest)
    }

    override fun onPermissionDenied(permissionRequest: Bundle?, neverAskAgain: Boolean) {
        permissionDelegate.onPermissionDenied(permissionRequest, neverAskAgain)
    }

    override fun onSettingsOpened() {
        permissionDelegate.onSettingsOpened()
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        // The delegate writes its own state into the same bundle after the base class has saved.
        permissionDelegate.onSaveState(outState)
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
        permissionDelegate.onRestoreState(bundle)
    }

    fun requestPermission() {
        // The delegate decides the outcome, usually by updating permissionState, which the
        // activity observes.
        permissionDelegate.requestPermission()
    }
}
