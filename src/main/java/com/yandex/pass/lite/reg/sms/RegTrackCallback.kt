/*
 * Links code confirmation to registration: when the task controller reports a confirmed code, the
 * track and the view model's loginProcessor go to its router.
 */
package com.yandex.pass.lite.reg.sms

import com.yandex.pass.authflow.TaskController
import com.yandex.pass.auth.domik.BaseTrack
import com.yandex.pass.auth.domik.LiteTrack

class RegTrackCallback<T : BaseTrack>(private val viewModel: LiteRegSmsViewModel) :
    TaskController.ProcessorCallback<LiteTrack> {
    override fun onCodeConfirmed(regTrack: LiteTrack) {
        viewModel.liteRegRouter.proceedWithRegistration(regTrack, viewModel.loginProcessor)
    }
}
