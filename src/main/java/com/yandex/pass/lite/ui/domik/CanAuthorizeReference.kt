/*
 * Adapts a LiteAuthTrackViewModel into an (AuthTrack) -> Unit function that forwards each track to
 * onCanAuthorize.
 */
package com.yandex.pass.lite.ui.domik

import com.yandex.pass.auth.domik.AuthTrack

class CanAuthorizeReference(receiver: LiteAuthTrackViewModel) : (AuthTrack) -> Unit  {
    private val receiver: LiteAuthTrackViewModel

    init {
        this.receiver = receiver
    }

    override fun invoke(p1: AuthTrack) {
        receiver.onCanAuthorize(p1)
    }
}
