/*
 * Translates each step of the track-based authorization flow into one analytics event sent through
 * the injected AnalyticsReporter, always tagged with the track id under the key track_id in masked
 * form. Every public method goes through report, which turns its key/value pairs into a map, and
 * through encodeTrackId, so the raw track value is never put into the parameters by these methods.
 */
package com.yandex.pass.analytics

import android.util.Log
import com.yandex.pass.app.util.TokenMasker
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.verification.TrackId
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class AuthByTrackReporter @Inject internal constructor(private val tracker: AnalyticsReporter) {

    private fun report(event: AnalyticsEvents.AnalyticsEvent, vararg pairs: Pair<String, String>) {
        tracker.reportEvent(event, mapOf(*pairs))
    }

    /**
     * A null result from TokenMasker.mask is reported as the literal text "null", because the
     * parameter pairs only accept non-null strings.
     */
    private fun encodeTrackId(trackId: TrackId): String {
        return TokenMasker.mask(trackId.value) ?: "null"
    }

    fun onStart(trackId: TrackId) {
        report(AnalyticsEvents.AuthByTrackIdEvent.start, "track_id" to encodeTrackId(trackId))
    }

    fun onShowAcceptDialog(trackId: TrackId) {
        report(AnalyticsEvents.AuthByTrackIdEvent.showAcceptDialog, "track_id" to encodeTrackId(trackId))
    }

    fun onCancel(trackId: TrackId) {
        report(AnalyticsEvents.AuthByTrackIdEvent.cancel, "track_id" to encodeTrackId(trackId))
    }

    fun onUserAccepted(trackId: TrackId) {
        report(AnalyticsEvents.AuthByTrackIdEvent.userAccepted, "track_id" to encodeTrackId(trackId))
    }

    /**
     * Besides the masked track id, adds the error code under message and the full stack trace of
     * the wrapped exception under error.
     */
    fun onShowError(trackId: TrackId, eventError: EventError) {
        report(AnalyticsEvents.AuthByTrackIdEvent.showError, "track_id" to encodeTrackId(trackId), "message" to eventError.errorCode,
                "error" to Log.getStackTraceString(eventError.exception))
    }

    fun onShowFinishRegistration(trackId: TrackId) {
        report(AnalyticsEvents.AuthByTrackIdEvent.showFinishRegistration, "track_id" to encodeTrackId(trackId))
    }

    fun onSuccessFinishRegistration(trackId: TrackId) {
        report(AnalyticsEvents.AuthByTrackIdEvent.successFinishRegistration, "track_id" to encodeTrackId(trackId))
    }

    fun onCancelFinishRegistration(trackId: TrackId) {
        report(AnalyticsEvents.AuthByTrackIdEvent.cancelFinishRegistration, "track_id" to encodeTrackId(trackId))
    }

}
