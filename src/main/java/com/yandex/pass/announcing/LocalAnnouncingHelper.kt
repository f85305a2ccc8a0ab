/*
 * Builds announcements tagged with a reason and broadcasts them as intents, then reports each
 * broadcast to the event reporter. Timestamps come from the clock's elapsed-since-boot value, both
 * for outgoing announcements and for announcements parsed from intents in fromIntent.
 */
package com.yandex.pass.announcing

import android.content.Context
import android.content.Intent
import com.yandex.pass.account.AccountTypeConstants
import com.yandex.pass.account.Clock
import com.yandex.pass.analytics.AnalyticsEvents
import com.yandex.pass.analytics.EventReporter
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LocalAnnouncingHelper @Inject constructor(
    private val applicationContext: Context,
    private val clock: Clock,
    private val eventReporter: EventReporter
) {

    private fun createAnnouncement(action: String, reason: String): Announcement {
        return Announcement.from(
            action, reason,
            applicationContext.packageName,
            clock.elapsedSinceBoot()
        )
    }

    private fun sendAnnouncement(announcement: Announcement) {
        val intent = announcement.toIntent()
        // Assigning flags replaces any flags already on the intent, and this one lets apps in the
        // stopped state still receive it.
        intent.flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
        // Only receivers holding the read-credentials permission get this broadcast.
        applicationContext.sendBroadcast(intent, AccountTypeConstants.Broadcast.readCredentialsPermission)
    }

    fun fromIntent(intent: Intent): Announcement {
        return Announcement.from(intent, clock.elapsedSinceBoot())
    }

    fun announceAccountsChanged(reason: AnalyticsEvents.AnalyticsEvent) {
        // The event's name becomes the announcement's reason string.
        val reasonStr = reason.name
        val announcement = createAnnouncement("com.yandex.accounts.LOGIN_ACCOUNTS_CHANGED", reasonStr)
        sendAnnouncement(announcement)
        eventReporter.reportActionBroadcast(announcement)
    }
}
