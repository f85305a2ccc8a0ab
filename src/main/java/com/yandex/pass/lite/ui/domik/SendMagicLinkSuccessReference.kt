/*
 * Adapts a LiteAuthTrackViewModel into a (LiteTrack, Boolean) -> Unit function that forwards both
 * arguments to onSendMagicLinkSuccess.
 */
package com.yandex.pass.lite.ui.domik

import com.yandex.pass.auth.domik.LiteTrack

class SendMagicLinkSuccessReference(receiver: LiteAuthTrackViewModel) : (LiteTrack, Boolean) -> Unit {
    private val receiver: LiteAuthTrackViewModel

    init {
        this.receiver = receiver
    }

    override fun invoke(p1: LiteTrack, p2: Boolean) {
        receiver.onSendMagicLinkSuccess(p1, p2)
    }
}
