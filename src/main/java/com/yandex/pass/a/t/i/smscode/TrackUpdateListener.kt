/*
 * Once a code is confirmed, passes the updated track to the view model's routeTrack, which picks
 * the next step.
 */
package com.yandex.pass.a.t.i.smscode

import com.yandex.pass.authflow.TaskController
import com.yandex.pass.auth.domik.BaseTrack
import com.yandex.pass.auth.domik.RegTrack

class TrackUpdateListener<T : BaseTrack>(private val viewModel: RegistrationViewModel) : TaskController.ProcessorCallback<RegTrack> {
    override fun onCodeConfirmed(regTrack: RegTrack) {
        viewModel.routeTrack(regTrack)
    }
}
