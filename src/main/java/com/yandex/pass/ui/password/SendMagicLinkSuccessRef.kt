package com.yandex.pass.ui.password

import com.yandex.pass.auth.domik.LiteTrack

/**
 * ReturnPathViewModel success callback that hands the sent magic link to PasswordEntryViewModel.
 */
internal class SendMagicLinkSuccessRef(private val viewModel: PasswordEntryViewModel) : ((LiteTrack, Boolean) -> Unit) {
    override fun invoke(p1: LiteTrack, p2: Boolean) {
        onSendMagicLinkSuccess(p1, p2)
    }

    private fun onSendMagicLinkSuccess(p1: LiteTrack, goToMagicLink: Boolean) {
        viewModel.onSendMagicLinkSuccess(p1, goToMagicLink)
    }
}
