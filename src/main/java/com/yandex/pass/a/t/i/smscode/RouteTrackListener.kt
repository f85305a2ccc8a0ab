/*
 * Maps the registration controller's outcomes. A fallback result is posted to the view model's
 * resultLiveData, a sent SMS opens the registration screen, and a flash call opens the SMS-code
 * screen with its sending result.
 */
package com.yandex.pass.a.t.i.smscode

import com.yandex.pass.authflow.RegistrationController
import com.yandex.pass.auth.model.AuthResult2 as AuthResult
import com.yandex.pass.auth.domik.RegTrack

class RouteTrackListener(private val viewModel: RegistrationViewModel) : RegistrationController.RegistrationControllerListener {

    override fun onCodeSentFallback(regTrack: RegTrack, result: AuthResult) {
        viewModel.resultLiveData.postValue(result)
    }

    override fun onSmsSent(regTrack: RegTrack) {
        viewModel.regRouter.showRegistration(regTrack)
    }

    override fun onFlashCallSent(regTrack: RegTrack, smsCodeSendingResult: AuthResult) {
        viewModel.regRouter.showSmsCode(regTrack, smsCodeSendingResult, true)
    }
}
