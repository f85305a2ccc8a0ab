/*
 * Sends the power status, read at call time, as a power_state_startup tech event to the agent the
 * caller supplies.
 */
package ru.yandex.blackwolf.analytics

import javax.inject.Inject
import ru.yandex.blackwolf.power.PowerStatusReader
import ru.yandex.blackwolf.stats.TechEventsAgent

class PowerStateReporter @Inject constructor(
    private val powerManagementStateReader: PowerStatusReader
) : AnalyticsReporter {

    override fun report(techEventsAgent: TechEventsAgent) {
        techEventsAgent.reportEvent("power_state_startup", powerManagementStateReader.powerStatus)
    }
}
