/*
 * Passes each video event string to the analytics agent unchanged, including null; AutoFactory
 * generates its factory.
 */
package ru.yandex.blackwolf.video

import com.google.auto.factory.AutoFactory
import javax.inject.Inject
import ru.yandex.blackwolf.stats.AnalyticsAgent

@AutoFactory
class AnalyticsEventForwarder @Inject
constructor(private val analyticsAgent: AnalyticsAgent) : VideoEventSink {

    override fun trackEvent(s: String?) {
        analyticsAgent.reportEvent(s)
    }
}
