/*
 * Observer for a failed track authorization: it reports the error against the activity's track id,
 * then asks the activity to show a warning for it.
 */
package com.yandex.pass.auth.common.authbytrack

import com.yandex.pass.auth.common.EventError
import com.yandex.pass.ui.common.NonNullObserver
import com.yandex.pass.internal.ui.authbytrack.AuthByTrackActivity

/**
 * Handles an error of authorizing by track.
 */
class AuthByTrackErrorObserver<T>(
    private val activity: AuthByTrackActivity
) : NonNullObserver<T> {
    override fun onChanged(eventError: T & Any) {
        // The cast assumes every observed value is an EventError. Any other type throws
        // ClassCastException.
        onError(eventError as EventError)
    }

    fun onError(error: EventError) {
        activity.reporter.onShowError(activity.trackId, error)
        activity.onWarningRequested(error)
    }
}
