/*
 * Reports the lifecycle of experiment updates, namely start, enqueue, success, parse failure and
 * update failure, as analytics events through the injected AnalyticsReporter. Most methods pass
 * string pairs to report, while onUpdateError builds its own map because the throwable's message
 * may be null.
 */
package com.yandex.pass.analytics

import android.util.Log
import androidx.collection.ArrayMap
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ExperimentsReporter @Inject internal constructor(private val tracker: AnalyticsReporter) {

    private fun report(event: AnalyticsEvents.AnalyticsEvent, vararg pairs: Pair<String, String>) {
        tracker.reportEvent(event, mapOf(*pairs))
    }

    fun onUpdateStart() {
        report(AnalyticsEvents.ExperimentsEvent.updateStart)
    }

    fun onEnqueueUpdate(method: String) {
        report(AnalyticsEvents.ExperimentsEvent.enqueueUpdate, "method_name" to method)
    }

    fun onUpdateError(throwable: Throwable) {
        val params = ArrayMap<String, String?>()
        // IOExceptions are reported by their message only, without a stack trace.
        if (throwable !is IOException) {
            params["error"] = Log.getStackTraceString(throwable)
        }
        params["message"] = throwable.message
        tracker.reportEvent(AnalyticsEvents.ExperimentsEvent.updateError, params)
    }

    fun onParseError(reason: String) {
        report(AnalyticsEvents.ExperimentsEvent.parseError, "reason" to reason)
    }

    fun onUpdateSuccess(validValue: String?) {
        // A missing server date is sent as "0".
        report(AnalyticsEvents.ExperimentsEvent.updateSuccess, "server_date" to (validValue ?: "0"))
    }
}
