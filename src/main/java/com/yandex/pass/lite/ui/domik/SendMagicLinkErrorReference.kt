/*
 * Adapts a LiteAuthTrackViewModel into a (LiteTrack, Throwable) -> Unit function that forwards
 * both arguments to onSendMagicLinkError.
 */
package com.yandex.pass.lite.ui.domik

import com.yandex.pass.auth.domik.LiteTrack

class SendMagicLinkErrorReference(receiver: LiteAuthTrackViewModel) : (LiteTrack, Throwable) -> Unit {
    private val receiver: LiteAuthTrackViewModel

    init {
        this.receiver = receiver
    }

    override fun invoke(p1: LiteTrack, p2: Throwable) {
        receiver.onSendMagicLinkError(p1, p2)
    }
}
