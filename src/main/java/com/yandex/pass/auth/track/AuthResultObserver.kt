/*
 * Routes auth results observed as EventError values to the activity. An invalid-token error sends
 * the current uid back through onUidSelected, and any other error goes to onError.
 */
package com.yandex.pass.auth.track

import androidx.lifecycle.Observer
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.network.error.InvalidTokenException
import com.yandex.pass.internal.ui.authwithtrack.SendAuthToTrackActivity

internal class AuthResultObserver<T>(
    private val activity: SendAuthToTrackActivity,
) : Observer<EventError?> {
    override fun onChanged(event: EventError?) = handleAuthResult(event)

    private fun handleAuthResult(event: EventError?) {
        // A null value means there is no error to report, so it is ignored.
        if (event == null) {
            return
        }
        if (event.exception is InvalidTokenException) {
            // passportUid must already be set on the activity, or the !! below throws
            // NullPointerException.
            val uid = activity.passportUid
            activity.onUidSelected(uid!!)
        } else {
            activity.onError(event)
        }
    }
}
