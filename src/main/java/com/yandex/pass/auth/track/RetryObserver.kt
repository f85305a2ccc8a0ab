/*
 * On each retry signal, reloads the account through the activity's view model, using the uid and
 * track id stored on the activity. The Boolean value itself is not inspected.
 */
package com.yandex.pass.auth.track

import com.yandex.pass.ui.common.NonNullObserver
import com.yandex.pass.internal.ui.authwithtrack.SendAuthToTrackActivity

internal class RetryObserver<T>(
    private val activity: SendAuthToTrackActivity
) : NonNullObserver<Boolean> {
    override fun onChanged(retryEvent: Boolean) = retryTrackAuth(retryEvent)

    private fun retryTrackAuth(retryEvent: Boolean) {
        val viewModel = activity.getViewModel()

        val uid = activity.passportUid
        val trackId = activity.trackId

        // Both passportUid and trackId must be non-null here; if either is null, the !! throws.
        viewModel.loadAccountWithTrack(uid!!, trackId!!)
    }
}
