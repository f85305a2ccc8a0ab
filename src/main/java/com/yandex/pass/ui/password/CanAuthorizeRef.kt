/*
 * Forwards a track to PasswordEntryViewModel.onCanAuthorize, which starts password authentication
 * for it.
 */
package com.yandex.pass.ui.password

import com.yandex.pass.auth.domik.AuthTrack

internal class CanAuthorizeRef(private val viewModel: PasswordEntryViewModel) : ((AuthTrack) -> Unit) {
    override fun invoke(p1: AuthTrack) {
        forwardCanAuthorize(p1)
    }

    private fun forwardCanAuthorize(p1: AuthTrack) {
        viewModel.onCanAuthorize(p1)
    }
}
