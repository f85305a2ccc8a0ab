/*
 * Receives results from the SecondaryViewModel built in ChoosePasswordViewModel. It passes each
 * RegTrack and its DomikResult unchanged to that view model's domikRouter.
 */
package com.yandex.pass.a.t.i.password

import com.yandex.pass.authflow.SecondaryViewModel
import com.yandex.pass.auth.domik.DomikResult
import com.yandex.pass.auth.domik.RegTrack

internal class DomikResultListener(private val viewModel: ChoosePasswordViewModel) : SecondaryViewModel.Callback {

    override fun onResult(regTrack: RegTrack, domikResult: DomikResult) {
        viewModel.domikRouter.onRegistrationTrackResult(regTrack, domikResult)
    }
}
