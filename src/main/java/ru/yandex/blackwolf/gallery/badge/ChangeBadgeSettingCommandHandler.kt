/*
 * Applies a request to turn the badge on or off. When the value changes, it records the change,
 * stores the new setting and, on enabling, turns off the postponer and requests the monitoring
 * start; on disabling it requests the monitoring stop. The visibility event is posted for every
 * request, even when nothing changed.
 */
package ru.yandex.blackwolf.gallery.badge

import javax.inject.Inject
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.Postponer
import ru.yandex.blackwolf.settings.SettingsManager
import ru.yandex.blackwolf.stats.AnalyticsAgent

class ChangeBadgeSettingCommandHandler @Inject constructor(
        private val badgeSettings: BadgeState,
        private val commandStarter: RequestListener,
        private val eventSender: EventSink,
        private val applicationSettings: SettingsManager,
        private val analyticsAgent: AnalyticsAgent,
        private val badgePostponer: Postponer
) : Command<ChangeBadgeSettingCommandRequest> {

    override fun execute(request: ChangeBadgeSettingCommandRequest) {
        val newValue = request.isEnabled()
        val oldValue = badgeSettings.isVisible()

        // An unchanged value skips analytics, storage and the start and stop requests.
        if (newValue != oldValue) {
            analyticsAgent.sendEvent("badge_settings/changed/$newValue")
            badgeSettings.setVisible(newValue)
            if (newValue) {
                badgePostponer.disable()
                commandStarter.onRequest(StartBadgeMonitoringNougatCommandRequest())
            } else {
                commandStarter.onRequest(StopBadgeMonitoringNougatCommandRequest())
            }
        }

        eventSender.post(BadgeVisibilityCommandRequest(newValue))
    }
}
