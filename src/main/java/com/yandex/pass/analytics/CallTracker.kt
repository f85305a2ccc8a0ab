/*
 * Wraps a unit of work so that its outcome is reported as analytics events, while its result or
 * exception still reaches the caller. Three wrappers pick a success or error event for device
 * authorization and attach the stack trace on failure. trackCallWithIds instead sends a single
 * event about sending auth to a track, carrying the uid, part of the track id and a success flag.
 */
package com.yandex.pass.analytics

import android.util.Log
import androidx.collection.ArrayMap
import com.yandex.pass.account.Uid
import com.yandex.pass.network.error.RequestException
import com.yandex.pass.task.Action
import java.util.concurrent.Callable

internal class CallTracker(private val tracker: AnalyticsReporter) {

    /**
     * The success event is sent only after callable returns, so a failing call yields only the
     * error event. Throwables that are not Exceptions pass through with no report at all.
     */
    fun <T> trackCall(callable: Callable<T>): T {
        val params = ArrayMap<String, String>()
        try {
            val result = callable.call()
            tracker.reportEvent(AnalyticsEvents.DeviceAuthEvent.deviceCodeSuccess, params)
            return result
        } catch(ex: Exception) {
            params["error"] = Log.getStackTraceString(ex)
            tracker.reportEvent(AnalyticsEvents.DeviceAuthEvent.deviceCodeError, params)
            throw ex
        }
    }

    fun <T> trackCallWithIds(callable: Callable<T>, uid: Uid, trackId: String): T {
        val params = ArrayMap<String, String?>()
        params["uid"] = uid.value.toString()
        // only the second half of the track id is reported
        params["track_id_half"] = trackId.substring(trackId.length / 2)
        try {
            val result = callable.call()
            params["success"] = "1"
            return result
        } catch(trackException: RequestException) {
            params["success"] = "0"
            params["error"] = "status=" + trackException.message
            throw trackException
        } catch(ex: Exception) {
            params["success"] = "0"
            params["error"] = ex.message
            throw ex
        } finally {
            tracker.reportEvent(AnalyticsEvents.SendAuthToTrackEvent.request, params)
        }
    }

    fun trackInvoke(invokable: Action) {
        val params = ArrayMap<String, String>()
        try {
            invokable.invoke()
            tracker.reportEvent(AnalyticsEvents.DeviceAuthEvent.commitSuccess, params)
        } catch(ex: Exception) {
            params["error"] = Log.getStackTraceString(ex)
            tracker.reportEvent(AnalyticsEvents.DeviceAuthEvent.commitError, params)
            throw ex
        }
    }

    /**
     * Behaves like trackInvoke, including rethrowing the failure, but reports the submit events
     * instead of the commit events.
     */
    fun trackInvokeSafe(invokable: Action) {
        val params = ArrayMap<String, String>()
        try {
            invokable.invoke()
            tracker.reportEvent(AnalyticsEvents.DeviceAuthEvent.submitSuccess, params)
        } catch(ex: Exception) {
            params["error"] = Log.getStackTraceString(ex)
            tracker.reportEvent(AnalyticsEvents.DeviceAuthEvent.submitError, params)
            throw ex
        }
    }
}
