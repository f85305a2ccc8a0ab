package com.yandex.pass.identifier.ui

import com.yandex.pass.auth.domik.RegTrack
import com.yandex.pass.auth.model.AuthResult2
import com.yandex.pass.authflow.RegistrationController

/**
 * Forwards registration callbacks to the view model's regRouter; failures always pass false as the
 * third argument.
 */
internal class RegistrationListener(
    private val viewModel: DomikViewModel
) : RegistrationController.RegistrationControllerListener {

    override fun onRegisterRequested(regTrack: RegTrack) {
        viewModel.regRouter.showRegistration(regTrack)
    }

    override fun onRegisterResult(regTrack: RegTrack, result: AuthResult2) {
        viewModel.regRouter.showRegistrationResult(regTrack, result)
    }

    override fun onRegisterFailed(regTrack: RegTrack, result: AuthResult2) {
        viewModel.regRouter.showRegistrationFailed(regTrack, result, false)
    }

}
