/*
 * Forwards a login-check failure to PasswordEntryViewModel.onError, which posts the error to its
 * result event and ignores the track.
 */
package com.yandex.pass.ui.password

import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.domik.AuthTrack

internal class ErrorRef(private val viewModel: PasswordEntryViewModel) : ((AuthTrack, EventError) -> Unit) {
    override fun invoke(p1: AuthTrack, p2: EventError) {
        forwardError(p1, p2)
    }

    private fun forwardError(track: AuthTrack, error: EventError) {
        viewModel.onError(track, error)
    }
}
