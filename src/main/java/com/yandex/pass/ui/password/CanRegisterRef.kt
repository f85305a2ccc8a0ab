/*
 * Forwards a track to PasswordEntryViewModel.onCanRegister, which routes it to an
 * account.not_found error screen.
 */
package com.yandex.pass.ui.password

import com.yandex.pass.auth.domik.AuthTrack

internal class CanRegisterRef(private val viewModel: PasswordEntryViewModel) : ((AuthTrack) -> Unit) {
    override fun invoke(p1: AuthTrack) {
        forwardCanRegister(p1)
    }

    private fun forwardCanRegister(p1: AuthTrack) {
        viewModel.onCanRegister(p1)
    }
}
