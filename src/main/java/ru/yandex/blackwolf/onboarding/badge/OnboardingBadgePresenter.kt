/*
 * Runs the badge onboarding: it picks the screen texts by whether the app can draw overlays, asks
 * the router for overlay access or badge permissions, and closes the onboarding on every outcome.
 * onShow asks for overlay access when it is missing and for badge permissions otherwise. The
 * BadgeChangeListener callback onChanged then either asks for badge permissions or fires
 * permissionResult so the fragment can offer a retry. Only a grant sends the request that turns
 * the badge setting on. Grant, denial, hide and cancel all end in finishOnboarding.
 */
package ru.yandex.blackwolf.onboarding.badge

import android.content.Context
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.StartupFlowController
import ru.yandex.blackwolf.gallery.badge.BadgeChangeListener
import ru.yandex.blackwolf.gallery.badge.ChangeBadgeSettingCommandRequest
import ru.yandex.blackwolf.onboarding.base.BaseOnboardingPresenter
import ru.yandex.blackwolf.onboarding.base.OnboardingViewResources
import ru.yandex.blackwolf.permission.PermissionUtils
import ru.yandex.blackwolf.permission.PermissionsRequestAction
import ru.yandex.blackwolf.presenter.SingleEventLiveData
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.Postponer
import ru.yandex.blackwolf.settings.SettingsManager
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.util.DeviceUtils2

class OnboardingBadgePresenter @Inject constructor(
        private val router: OnboardingBadgeHandler,
        private val commandStarter: RequestListener,
        private val context: Context,
        private val launchPresenter: StartupFlowController,
        private val applicationSettings: SettingsManager,
        private val analyticsAgent: AnalyticsAgent,
        private val postponer: Postponer) : BaseOnboardingPresenter(), BadgeChangeListener, PermissionsRequestAction.PermissionResultCallback {

    // Fires when the badge was not enabled; the fragment then shows an error dialog
    val permissionResult: MutableLiveData<Unit> = SingleEventLiveData()
    /**
     * Fixed once at construction, so if overlay permission is granted later, the texts do not
     * change. With permission the screen uses badge_promo_with_permission_msg and
     * badge_promo_btn_enable; without it, the no-permission message and badge_promo_btn_accept.
     * The optional fifth id is left null, so the static fragment always uses the fourth.
     */
    val onboardingResources: OnboardingViewResources

    init {
        onboardingResources = OnboardingViewResources(
                R.drawable.onboarding_badge,
                R.string.badge_promo_title,
                if (hasOverlayPermission()) R.string.badge_promo_with_permission_msg else R.string.badge_promo_no_permission_msg,
                if (hasOverlayPermission()) R.string.badge_promo_btn_enable else R.string.badge_promo_btn_accept)

        // Runs once per presenter instance, so the required-permission events are tracked on
        // creation and not each time the screen is shown.
        checkRequiredPermissions()
    }

    override fun onChanged(isEnable: Boolean) {
        // true leads on to the badge permission request; false raises the event that makes the
        // fragment show its retry/cancel dialog.
        if (isEnable) {
            router.requestBadgePermissions(this)
        } else {
            permissionResult.setValue(Unit)
        }
    }

    override fun onShow() {
        // Overlay permission is checked anew on every call, so a retry after the user granted
        // access goes straight to the badge permission request.
        if (hasOverlayPermission()) {
            router.requestBadgePermissions(this)
        } else {
            router.enableOverlay(this)
        }
    }

    override fun onHide() {
        finishOnboarding()
    }

    override fun onPermissionsGranted() {
        // This is the only path that switches the badge setting on; denial, hide and cancel finish
        // the onboarding without changing it.
        commandStarter.onRequest(ChangeBadgeSettingCommandRequest(true))
        finishOnboarding()
    }

    override fun onPermissionsDenied() {
        finishOnboarding()
    }

    fun onRetryClick() {
        onShow()
    }

    fun onCancelClick() {
        finishOnboarding()
    }

    private fun hasOverlayPermission(): Boolean {
        return DeviceUtils2.canDrawOverlays(context)
    }

    /**
     * Each missing permission is tracked as its own event, so one construction logs zero to three
     * events.
     */
    private fun checkRequiredPermissions() {
        if (!PermissionUtils.hasCameraPermission(context)) {
            analyticsAgent.track("badge_permissions/required/camera")
        }
        if (!PermissionUtils.hasStoragePermission(context)) {
            analyticsAgent.track("badge_permissions/required/storage")
        }
        if (!hasOverlayPermission()) {
            analyticsAgent.track("badge_permissions/required/overlay")
        }
    }

    /**
     * All exit paths share this step: it postpones again, marks the badge onboarding as shown, and
     * then resumes the startup flow.
     */
    private fun finishOnboarding() {
        postponer.postponeAgain()
        applicationSettings.setBadgeOnboardingWasShown(true)
        launchPresenter.onResume()
    }
}
