/*
 * Turns PasswordAuthController callbacks into actions on the owning DomikViewModel, mostly
 * navigation through its authRouter and domikRouter. Failures are split by the view model's
 * errorMapper: captcha and login error codes are posted to resultEvent, and any other code opens
 * the password error screen.
 */
package com.yandex.pass.identifier.ui

import com.yandex.pass.analytics.EventReporter
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.domik.AuthTrack
import com.yandex.pass.auth.domik.DomikResult
import com.yandex.pass.authflow.PasswordAuthController

internal class DomikAuthListener(
    private val viewModel: DomikViewModel,
    private val eventReporter: EventReporter
) : PasswordAuthController.AuthControllerListener {

    override fun onAuthChallenge(authTrack: AuthTrack, captchaUrl: String, isRefreshedCaptcha: Boolean) {
        viewModel.authRouter.showCaptcha(authTrack, captchaUrl)
    }

    override fun onAuthSuccess(authTrack: AuthTrack) {
        viewModel.authRouter.authorize(authTrack)
    }

    override fun onAuthResult(authTrack: AuthTrack, domikResult: DomikResult) {
        viewModel.domikRouter.onAuthFinished(authTrack, domikResult)
    }

    override fun onAuthFailure(authTrack: AuthTrack, errorCode: EventError) {
        when {
            // captcha and login errors are posted to the result event
            viewModel.errorMapper.isCaptchaError(errorCode.errorCode) ||
                    viewModel.errorMapper.isLoginError(errorCode.errorCode) ->
                viewModel.resultEvent.postValue(errorCode)
            else -> viewModel.authRouter.showPasswordError(authTrack, errorCode)
        }
        // This runs after either branch, so every failure reaches the event reporter, whether it
        // was posted or shown.
        eventReporter.reportEmptyError(errorCode)
    }
}
