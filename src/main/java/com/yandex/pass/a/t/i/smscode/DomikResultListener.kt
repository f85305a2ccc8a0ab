package com.yandex.pass.a.t.i.smscode

import com.yandex.pass.authflow.SecondaryViewModel
import com.yandex.pass.auth.domik.DomikResult
import com.yandex.pass.auth.domik.DomikRouter
import com.yandex.pass.auth.domik.RegTrack

/**
 * Forwards phonish registration results to the router, which ends the registration flow with the
 * track and result.
 */
class DomikResultListener(private val domikRouter: DomikRouter) : SecondaryViewModel.Callback {

    override fun onResult(regTrack: RegTrack, domikResult: DomikResult) {
        domikRouter.onRegistrationTrackResult(regTrack, domikResult)
    }
}
