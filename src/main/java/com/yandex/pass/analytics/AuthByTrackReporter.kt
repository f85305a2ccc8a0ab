package com.yandex.pass.analytics

import android.util.Log
import com.yandex.pass.app.util.TokenMasker
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.verification.TrackId
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class AuthByTrackReporter @Inject internal constructor(private val tracker: AnalyticsReporter) {

    private fun report(event: AnalyticsTrackerEvent.AnalyticsEvent, vararg pairs: Pair<String, String>) {
        tracker.reportEvent(event, mapOf(*pairs))
    }

    /**
     * Track ids are never reported raw; a null mask result becomes the string "null".
     */
    private fun encodeTrackId(trackId: TrackId): String {
        return TokenMasker.mask(trackId.value) ?: "null"
    }

    fun onStart(trackId: TrackId) {
        report(AnalyticsTrackerEvent.AuthByTrack.START, "track_id" to encodeTrackId(trackId))
    }

    fun onShowAcceptDialog(trackId: TrackId) {
        report(AnalyticsTrackerEvent.AuthByTrack.SHOW_ACCEPT_DIALOG, "track_id" to encodeTrackId(trackId))
    }

    fun onCancel(trackId: TrackId) {
        report(AnalyticsTrackerEvent.AuthByTrack.CANCEL, "track_id" to encodeTrackId(trackId))
    }

    fun onUserAccepted(trackId: TrackId) {
        report(AnalyticsTrackerEvent.AuthByTrack.USER_ACCEPTED, "track_id" to encodeTrackId(trackId))
    }

    /**
     * The error code goes under "message" and the exception's stack trace under "error".
     */
    fun onShowError(trackId: TrackId, eventError: EventError) {
        report(AnalyticsTrackerEvent.AuthByTrack.SHOW_ERROR, "track_id" to encodeTrackId(trackId), "message" to eventError.errorCode,
                "error" to Log.getStackTraceString(eventError.exception))
    }

    fun onShowFinishRegistration(trackId: TrackId) {
        report(AnalyticsTrackerEvent.AuthByTrack.SHOW_FINISH_REGISTRATION, "track_id" to encodeTrackId(trackId))
    }

    fun onSuccessFinishRegistration(trackId: TrackId) {
        report(AnalyticsTrackerEvent.AuthByTrack.SUCCESS_FINISH_REGISTRATION, "track_id" to encodeTrackId(trackId))
    }

    fun onCancelFinishRegistration(trackId: TrackId) {
        report(AnalyticsTrackerEvent.AuthByTrack.CANCEL_FINISH_REGISTRATION, "track_id" to encodeTrackId(trackId))
    }

}
