/*
 * Supplies the title, analytics event names and auto-upload parameters for the onboarding variant
 * that offers to turn photo auto-upload on. It builds on PhotounlimDelegate, adding its own event
 * for the switch state and a promo-settings flag when the step is postponed.
 */
package ru.yandex.blackwolf.onboarding.photounlim

import javax.inject.Inject
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.stats.AnalyticsAgent

class EnablePhotounlimDelegate @Inject constructor(
    analyticsAgent: AnalyticsAgent,
    userSettings: UserSettings,
    commandStarter: RequestListener
) : PhotounlimDelegate(analyticsAgent, userSettings, commandStarter) {

    override fun provideTitleResId() = R.string.photo_autoupload_wifi

    private val shownEvent = "unlimited_photos/new_promo_1/showed"

    override val closedEventName = "unlimited_photos/new_promo_1/closed"

    /**
     * Checked means Wi-Fi only, unchecked means all networks, matching the mode codes in
     * buildResult.
     */
    override fun trackEvent(connected: Boolean) {
        // The base event is sent first, followed by the variant-specific Wi-Fi or all-networks
        // event.
        super.trackEvent(connected)
        val event: String = if (connected) WIFI_EVENT else ALL_NETS_EVENT
        analyticsAgent.sendEvent(event)
    }

    override val promoEventName = "unlimited_photos/autoupload_on_any_way/promo_1"

    /**
     * Switch on (true) gives mode code 1, switch off gives 2; both values go to createParams.
     */
    override fun buildResult(connected: Boolean): ChangeAutouploadActionParams {
        return createParams(
            if (connected) 1 else 2
        )
    }

    override fun postponeStep(): ChangeAutouploadActionParams? {
        userSettings.promoSettings.apply {
            // The flag is written before super.postponeStep builds its result, so it is set even
            // when the base class returns null.
            isAutouploadResetFromPromo = true
        }
        return super.postponeStep()
    }

    companion object {
        private const val ALL_NETS_EVENT =
            "unlimited_photos/new_promo_1/autoupload_on_all_nets"
        private const val WIFI_EVENT = "unlimited_photos/new_promo_1/autoupload_on_wifi"
    }
}
