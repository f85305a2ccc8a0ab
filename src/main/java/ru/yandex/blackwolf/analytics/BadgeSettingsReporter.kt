/*
 * Sends one SETTINGS_STATE tech event with the badge's current visibility as BADGE_ENABLED
 * whenever the application-start callback fires.
 */
package ru.yandex.blackwolf.analytics

import javax.inject.Inject
import ru.yandex.blackwolf.callbacks.ApplicationStartedListener
import ru.yandex.blackwolf.gallery.badge.BadgeState
import ru.yandex.blackwolf.stats.TechEventsAgent

class BadgeSettingsReporter @Inject constructor(
    private val badgeSettings: BadgeState,
    private val techEventsAgent: TechEventsAgent
) : ApplicationStartedListener {

    override fun onApplicationStarted() {
        techEventsAgent.reportEvent("SETTINGS_STATE", mapOf("BADGE_ENABLED" to badgeSettings.isVisible()))
    }
}
