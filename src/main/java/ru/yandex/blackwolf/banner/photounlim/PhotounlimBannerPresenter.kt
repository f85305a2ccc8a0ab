/*
 * Handles the banner's action and close clicks and exposes unlimitedState, which tells whether any
 * auto upload is enabled in the user's promo settings. markInitialized registers with the event
 * source, logs a "showed" event and sets the first state; onDestroy unregisters. Each ModeSwitched
 * event recomputes the state with postValue. Action clicks either notify the startup flow
 * controller or show the router's screen, depending on the limited-video toggle, and both click
 * handlers send analytics events named after the current upload setting.
 */
package ru.yandex.blackwolf.banner.photounlim

import androidx.lifecycle.MutableLiveData
import com.google.common.eventbus.Subscribe
import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.StartupFlowController
import ru.yandex.blackwolf.banner.BannerPresenter
import ru.yandex.blackwolf.banner.controller.BannerPresenter as BannerControllerPresenter
import ru.yandex.blackwolf.campaign.photounlim.command.PostponePhotounlimCommandRequest
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.events.Subscriber2
import ru.yandex.blackwolf.features.LimitedVideoToggle
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.stats.AnalyticsAgent

class PhotounlimBannerPresenter @Inject constructor(
    private val userSettings: UserSettings,
    private val eventSource: EventRegistrar,
    private val commandStarter: RequestListener,
    private val analyticsAgent: AnalyticsAgent,
    private val router: PhotounlimBannerListener,
    private val launchPresenter: StartupFlowController,
    private val limitedVideoToggle: LimitedVideoToggle,
    presenterProvider: Provider<BannerControllerPresenter>
) : BannerPresenter(presenterProvider), Subscriber2 {

    /**
     * Used only to pick which of two analytics event names onActionClicked sends; true selects the
     * settings variant.
     */
    var autoUpload = false

    /**
     * Read fresh on every access, so each event name and state update reflects the settings at
     * that moment.
     */
    private val isAutoUploadOn get() = userSettings.getPromoSettings().isAnyUploadEnabled()

    override fun onActionClicked() {
        if (limitedVideoToggle.enabled) {
            launchPresenter.onSettingsChanged()
        } else {
            router.show()
        }
        // The upload setting is read after navigation starts, so the event name reflects the
        // setting at that point.
        analyticsAgent.sendEvent(
            if (isAutoUploadOn) {
                "unlimited_photos/banner_on/unlim_on"
            } else {
                "unlimited_photos/banner_autoupload_off/autoupload_on"
            }
        )
        analyticsAgent.sendEvent(
            if (autoUpload) {
                "unlimited_photos/autoupload_on_any_way/settings"
            } else {
                "unlimited_photos/autoupload_on_any_way/button_all_photos"
            }
        )
    }

    override fun onCloseClicked() {
        super.onCloseClicked()
        // Sent after the base close handling has run.
        commandStarter.onRequest(PostponePhotounlimCommandRequest())
        analyticsAgent.sendEvent(
            if (isAutoUploadOn) {
                "unlimited_photos/banner_on/closed"
            } else {
                "unlimited_photos/banner_autoupload_off/closed"
            }
        )
    }

    override fun markInitialized() {
        super.markInitialized()
        // Paired with unregister in onDestroy; ModeSwitched events posted before this call are not
        // received.
        eventSource.register(this)
        analyticsAgent.sendEvent(
            if (isAutoUploadOn) {
                "unlimited_photos/banner_on/showed"
            } else {
                "unlimited_photos/banner_autoupload_off/showed"
            }
        )
        // setValue must run on the main thread, unlike postValue in on.
        unlimitedState.value = isAutoUploadOn
    }

    override fun onDestroy() {
        super.onDestroy()
        eventSource.unregister(this)
    }

    /**
     * Holds null until markInitialized sets it; the fragment treats null as false.
     */
    val unlimitedState = MutableLiveData<Boolean>()

    /**
     * Guava EventBus calls this for each ModeSwitched event posted while the presenter is
     * registered. postValue can run from any thread, and several posts made before the main thread
     * handles them collapse into the last value.
     */
    @Subscribe
    fun on(@Suppress("UNUSED_PARAMETER") event: Events.ModeSwitched) {
        unlimitedState.postValue(isAutoUploadOn)
    }
}
