package com.yandex.pass.a.t.i.smscode

import com.yandex.pass.authflow.RegistrationController
import com.yandex.pass.auth.model.AuthResult2 as AuthResult
import com.yandex.pass.auth.domik.RegTrack

/**
 * Bridges registration controller events to the view model. Results go to its single-event live
 * data, and routing goes to regRouter.
 */
class RouteTrackListener(private val viewModel: RegistrationViewModel) : RegistrationController.RegistrationControllerListener {

    override fun onResultReceived(regTrack: RegTrack, result: AuthResult) {
        viewModel.resultLiveData.postValue(result)
    }

    override fun onRouteRequested(regTrack: RegTrack) {
        viewModel.regRouter.route(regTrack)
    }

    override fun onSmsCodeSent(regTrack: RegTrack, smsCodeSendingResult: AuthResult) {
        // The final true is passed on every SMS-sent route from this listener.
        viewModel.regRouter.routeSmsCodeSent(regTrack, smsCodeSendingResult, true)
    }
}
