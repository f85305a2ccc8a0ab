package com.yandex.pass.analytics

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SocialBindReporter @Inject internal constructor(private val tracker: AnalyticsReporter) {

    /**
     * Duplicate keys in pairs keep the last value, as mapOf does; events with no pairs send an
     * empty map.
     */
    private fun report(event: AnalyticsTrackerEvent.AnalyticsEvent, vararg pairs: Pair<String, String>) {
        tracker.reportEvent(event, mapOf(*pairs))
    }

    fun onStart(applicationName: String, clientId: String?) {
        // A missing client id is sent as the literal text "null" so the key is always present.
        report(AnalyticsTrackerEvent.SocialApplicationBind.START, "application_name" to applicationName, "client_id" to (clientId ?: "null"))
    }

    fun onPermissionAccepted() {
        report(AnalyticsTrackerEvent.SocialApplicationBind.PERMISSION_ACCEPTED)
    }

    fun onPermissionDeclined() {
        report(AnalyticsTrackerEvent.SocialApplicationBind.PERMISSION_DECLINED)
    }

    fun onRelogined() {
        report(AnalyticsTrackerEvent.SocialApplicationBind.RELOGINED)
    }

    fun onAccountSelected() {
        report(AnalyticsTrackerEvent.SocialApplicationBind.ACCOUNT_SELECTED)
    }

    fun onCancelled(requestCode: Int) {
        report(AnalyticsTrackerEvent.SocialApplicationBind.CANCELLED, "request_code" to requestCode.toString())
    }

    fun onResult(status: String) {
        report(AnalyticsTrackerEvent.SocialApplicationBind.RESULT, "status" to status)
    }

    /**
     * A null status is reported as the string "null" rather than dropping the key.
     */
    fun onBrowserResult(status: String?) {
        report(AnalyticsTrackerEvent.SocialApplicationBind.BROWSER_RESULT, "status" to (status ?: "null"))
    }

    fun onError(th: Throwable) {
        // The full stack trace text is sent, not just the message.
        report(AnalyticsTrackerEvent.SocialApplicationBind.ERROR, "error" to Log.getStackTraceString(th))
    }
}
