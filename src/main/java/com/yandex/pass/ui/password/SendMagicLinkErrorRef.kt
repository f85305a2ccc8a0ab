/*
 * Delegates to PasswordEntryViewModel.onSendMagicLinkError, which maps the throwable to an error
 * code, logs it and posts it to the result event.
 */
package com.yandex.pass.ui.password

import com.yandex.pass.auth.domik.LiteTrack

/**
 * ReturnPathViewModel failure callback that passes the error to PasswordEntryViewModel.
 */
internal class SendMagicLinkErrorRef(private val viewModel: PasswordEntryViewModel) : ((LiteTrack, Throwable) -> Unit) {
    override fun invoke(p1: LiteTrack, p2: Throwable) {
        onSendMagicLinkError(p1, p2)
    }

    private fun onSendMagicLinkError(p1: LiteTrack, p2: Throwable) {
        viewModel.onSendMagicLinkError(p1, p2)
    }
}
