package com.yandex.pass.identifier.ui

import com.yandex.pass.analytics.EventReporter
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.domik.AuthTrack
import com.yandex.pass.auth.domik.DomikResult
import com.yandex.pass.authflow.AuthController2

/**
 * Forwards auth controller callbacks to the routers and live data of the given view model; it
 * holds no state of its own.
 */
internal class DomikAuthListener(
    private val viewModel: DomikViewModel,
    private val eventReporter: EventReporter
) : AuthController2.AuthControllerListener {

    override fun onCaptchaRequired(authTrack: AuthTrack, captchaUrl: String, isRefreshedCaptcha: Boolean) {
        viewModel.authRouter.routeCaptcha(authTrack, captchaUrl)
    }

    override fun onCanAuthorize(authTrack: AuthTrack) {
        viewModel.authRouter.routeAuthorized(authTrack)
    }

    override fun onDomikResult(authTrack: AuthTrack, domikResult: DomikResult) {
        viewModel.domikRouter.onAuthFinished(authTrack, domikResult)
    }

    override fun onAuthError(authTrack: AuthTrack, errorCode: EventError) {
        when {
            // captcha and login errors are posted to the result event
            viewModel.errorMapper.isCaptchaError(errorCode.errorCode) ||
                    viewModel.errorMapper.isLoginError(errorCode.errorCode) ->
                viewModel.resultEvent.postValue(errorCode)
            else -> viewModel.authRouter.routeError(authTrack, errorCode)
        }
        // Reported for every error, whichever branch above handled it.
        eventReporter.reportEmptyError(errorCode)
    }
}
