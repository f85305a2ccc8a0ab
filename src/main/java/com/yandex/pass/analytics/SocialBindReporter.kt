/*
 * Reports each stage of binding a social application as one analytics event through the injected
 * AnalyticsReporter. Those stages are start, the permission choice, relogin, account selection,
 * cancellation, results and errors. Because report only accepts non-null strings, nullable inputs
 * such as the client id and the browser status are sent as the literal text "null", and the
 * request code is converted with toString.
 */
package com.yandex.pass.analytics

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SocialBindReporter @Inject internal constructor(private val tracker: AnalyticsReporter) {

    private fun report(event: AnalyticsEvents.AnalyticsEvent, vararg pairs: Pair<String, String>) {
        tracker.reportEvent(event, mapOf(*pairs))
    }

    fun onStart(applicationName: String, clientId: String?) {
        report(AnalyticsEvents.SocialApplicationBindEvent.start, "application_name" to applicationName, "client_id" to (clientId ?: "null"))
    }

    fun onPermissionAccepted() {
        report(AnalyticsEvents.SocialApplicationBindEvent.permissionAccepted)
    }

    fun onPermissionDeclined() {
        report(AnalyticsEvents.SocialApplicationBindEvent.permissionDeclined)
    }

    fun onRelogined() {
        report(AnalyticsEvents.SocialApplicationBindEvent.relogined)
    }

    fun onAccountSelected() {
        report(AnalyticsEvents.SocialApplicationBindEvent.accountSelected)
    }

    fun onCancelled(requestCode: Int) {
        report(AnalyticsEvents.SocialApplicationBindEvent.cancelled, "request_code" to requestCode.toString())
    }

    fun onResult(status: String) {
        report(AnalyticsEvents.SocialApplicationBindEvent.result, "status" to status)
    }

    fun onBrowserResult(status: String?) {
        report(AnalyticsEvents.SocialApplicationBindEvent.browserResult, "status" to (status ?: "null"))
    }

    /**
     * Sends the whole stack trace of the throwable under the error key, not just its message.
     */
    fun onError(th: Throwable) {
        report(AnalyticsEvents.SocialApplicationBindEvent.error, "error" to Log.getStackTraceString(th))
    }
}
