/*
 * Drives the photo-unlimited onboarding step. It picks one of two delegates, depending on whether
 * photo auto-upload is already on, publishes view resources built from it, and turns permission
 * results and the switch state into auto-upload mode changes through the navigator. The delegate
 * is created at construction, on Events.Pinned, on a granted permission, or after a 3 s fallback
 * timer, whichever comes first; later triggers do nothing. Finishing marks the promo as shown and
 * resumes the startup flow.
 */
package ru.yandex.blackwolf.onboarding.photounlim

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.google.common.eventbus.Subscribe
import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.StartupFlowController
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.EventSubscriber
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.features.AutoUploadModeToggle
import ru.yandex.blackwolf.onboarding.base.BaseOnboardingPresenter
import ru.yandex.blackwolf.permission.PermissionsRequestAction
import ru.yandex.blackwolf.settings.AutoUploadSettings
import ru.yandex.blackwolf.settings.UserSettings

class PhotounlimPresenter @Inject constructor(
    private val userSettings: UserSettings,
    private val enablePhotounlimDelegateProvider: Provider<EnablePhotounlimDelegate>,
    private val resumePhotounlimDelegateProvider: Provider<AutouploadPhotounlimStep>,
    private val eventSource: EventRegistrar,
    private val router: PhotounlimOnboardingNavigator,
    private val launchPresenter: StartupFlowController,
    private val updatedChangeAutoUploadModeToggle: AutoUploadModeToggle
) : BaseOnboardingPresenter(),
        EventSubscriber,
        PermissionsRequestAction.PermissionRequestListener {

    /**
     * Stays null until createDelegate runs; onHide with a null delegate skips routing and finishes
     * directly.
     */
    private var delegate: PhotounlimDelegate? = null

    private val photoAutoUploadSettings: AutoUploadSettings

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Mirrors the screen's switch and defaults to true. It is passed to finishStep when the
     * permission is granted.
     */
    private var autoUploadPending = true

    val viewState = MutableLiveData<PhotounlimOnboardingViewResources>()

    init {
        photoAutoUploadSettings = userSettings.promoSettings
        if (photoAutoUploadSettings.isPhotoSettingsReceived) {
            createDelegate()
        } else {
            // Creates the delegate anyway if the settings event has not arrived by then
            handler.postDelayed(Runnable { createDelegate() }, AWAIT_TIME)
        }
        // Registration is undone in onDestroy together with the pending timer.
        eventSource.register(this)
    }

    private fun buildViewState(delegate: PhotounlimDelegate): PhotounlimOnboardingViewResources {
        return PhotounlimOnboardingViewResources(
                R.drawable.onboarding_photounlim,
                delegate.titleResId,
                delegate.descriptionResId,
                delegate.provideTitleResId()
        )
    }

    override fun onPermissionGranted(extras: Bundle?) {
        runDelegateCommand()
    }

    override fun onPermissionDenied(extras: Bundle?, doNotAskAgain: Boolean) {
        onHide()
    }

    override fun onSettingsOpened() {
        onHide()
    }

    /**
     * The permission result returns through onPermissionGranted or onPermissionDenied.
     */
    override fun onShow() {
        router.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun onHide() {
        val command = delegate?.postponeStep()
        command?.let {
            router.changeAutouploadMode(it.uploadWhen, it.unlimMode)
        }
        // Finishes when there is nothing to route or when the mode toggle is off. With the toggle
        // on and a command routed, onboarding is finished later through the fragment's onFinish.
        if (needsAutoUploadChange() || command == null) {
            finishOnboarding()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every callback, including the fallback delegate creation.
        handler.removeCallbacksAndMessages(null)
        eventSource.unregister(this)
    }

    fun completeOnboarding() {
        finishOnboarding()
    }

    fun setVisible(visible: Boolean) {
        autoUploadPending = visible
    }

    @Subscribe
    fun on(event: Events.Pinned) {
        // Cancels the fallback timer; createDelegate would ignore a second call anyway because of
        // its null check.
        handler.removeCallbacksAndMessages(null)
        createDelegate()
    }

    private fun createDelegate() {
        // The first delegate created is kept, so the choice is made once per presenter from the
        // upload setting read at that moment.
        if (delegate == null) {
            delegate = if (photoAutoUploadSettings.isPhotoUploadEnabled) {
                resumePhotounlimDelegateProvider.get()
            } else {
                enablePhotounlimDelegateProvider.get()
            }
            viewState.value = buildViewState(delegate!!)
        }
    }

    private fun runDelegateCommand() {
        // Creates the delegate now if the permission is granted before any delegate exists.
        handler.removeCallbacksAndMessages(null)
        createDelegate()
        // checkNotNull cannot fail here, because createDelegate always sets the delegate when it
        // is null.
        val command = checkNotNull(delegate).finishStep(autoUploadPending)
        command?.let { router.changeAutouploadMode(it.uploadWhen, it.unlimMode) }
        if (needsAutoUploadChange()) {
            finishOnboarding()
        }
    }

    private fun needsAutoUploadChange(): Boolean {
        // True when the mode toggle is disabled, which is the case where this presenter finishes
        // onboarding itself.
        return !updatedChangeAutoUploadModeToggle.getEnabled()
    }

    private fun finishOnboarding() {
        userSettings.setPhotoAutouploadPromoShown(true)
        launchPresenter.onResume()
    }

    companion object {
        private const val AWAIT_TIME = 3000L
    }

}
