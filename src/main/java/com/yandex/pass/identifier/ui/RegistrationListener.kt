/*
 * Forwards registration controller callbacks to the owning DomikViewModel's regRouter. A sent SMS
 * opens registration, while a flash call and the code fallback both open the code screen, with the
 * fallback passing false.
 */
package com.yandex.pass.identifier.ui

import com.yandex.pass.auth.domik.RegTrack
import com.yandex.pass.auth.model.AuthResult2
import com.yandex.pass.authflow.RegistrationController

internal class RegistrationListener(
    private val viewModel: DomikViewModel
) : RegistrationController.RegistrationControllerListener {

    override fun onSmsSent(regTrack: RegTrack) {
        viewModel.regRouter.showRegistration(regTrack)
    }

    override fun onFlashCallSent(regTrack: RegTrack, result: AuthResult2) {
        viewModel.regRouter.showSmsCode(regTrack, result)
    }

    override fun onCodeSentFallback(regTrack: RegTrack, result: AuthResult2) {
        viewModel.regRouter.showSmsCode(regTrack, result, false)
    }

}
