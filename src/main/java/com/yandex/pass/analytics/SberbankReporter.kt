package com.yandex.pass.analytics

import android.net.Uri
import android.util.Log
import com.yandex.pass.auth.verification.SberbankAuthData
import javax.inject.Inject

/**
 * The Sberbank sign-in's events: the browser start, the redirect's error or success, and the
 * backend's answer to the code exchange. The state of the auth data identifies one attempt.
 */
class SberbankReporter @Inject constructor(private val tracker: AnalyticsReporter) {

    private fun report(event: AnalyticsEvents.AnalyticsEvent, vararg pairs: Pair<String, String>) {
        tracker.reportEvent(event, mapOf(*pairs))
    }

    fun reportStart(authData: SberbankAuthData) {
        report(AnalyticsEvents.SberbankEvent.start, "state" to authData.state,
            "target_package" to (authData.targetPackageName ?: "null"))
    }

    fun reportError(authData: SberbankAuthData?, error: String, redirectUrl: Uri) {
        report(AnalyticsEvents.SberbankEvent.startError, "state" to (authData?.state ?: "null"),
            "error" to error, "url" to redirectUrl.toString())
    }

    fun reportRedirect(authData: SberbankAuthData?) {
        report(AnalyticsEvents.SberbankEvent.startSuccess, "state" to (authData?.state ?: "null"))
    }

    fun reportSuccess(requestId: String) {
        report(AnalyticsEvents.SberbankEvent.serverSuccess, "request_id" to requestId)
    }

    fun reportError(requestId: String, e: Exception) {
        report(AnalyticsEvents.SberbankEvent.serverError, "request_id" to requestId,
            "error" to Log.getStackTraceString(e))
    }
}
