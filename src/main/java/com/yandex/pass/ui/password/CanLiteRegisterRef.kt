/*
 * Forwards a track to PasswordEntryViewModel.onCanLiteRegister, which hands it to the domik
 * router's onAuthTrack.
 */
package com.yandex.pass.ui.password

import com.yandex.pass.auth.domik.AuthTrack

internal class CanLiteRegisterRef(private val viewModel: PasswordEntryViewModel) : ((AuthTrack) -> Unit) {
    override fun invoke(p1: AuthTrack) {
        forwardCanLiteRegister(p1)
    }

    private fun forwardCanLiteRegister(p1: AuthTrack) {
        viewModel.onCanLiteRegister(p1)
    }
}
