/*
 * Each controller outcome maps to one action. A challenge opens the captcha screen, and a result
 * finishes the flow through the domik router. Success re-enters authorization through the auth
 * router. A failure is posted to the view model's result event and also reported.
 */
package com.yandex.pass.ui.password

import com.yandex.pass.analytics.EventReporter
import com.yandex.pass.authflow.PasswordAuthController
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.domik.AuthTrack
import com.yandex.pass.auth.domik.DomikResult

/**
 * Routes PasswordAuthController outcomes to PasswordEntryViewModel's routers and its error event.
 */
internal class AuthCallbacks(private val viewModel: PasswordEntryViewModel,
                             private val eventReporter: EventReporter) : PasswordAuthController.AuthControllerListener {

    override fun onAuthChallenge(authTrack: AuthTrack, captchaUrl: String, emailSent: Boolean) {
        viewModel.authRouter.showCaptcha(authTrack, captchaUrl)
    }

    override fun onAuthResult(authTrack: AuthTrack, domikResult: DomikResult) {
        viewModel.domikRouter.onAuthFinished(authTrack, domikResult)
    }

    override fun onAuthSuccess(authTrack: AuthTrack) {
        viewModel.authRouter.authorize(authTrack)
    }

    /**
     * The error goes to the screen first and is then passed to the EventReporter.
     */
    override fun onAuthFailure(authTrack: AuthTrack, errorCode: EventError) {
        viewModel.resultEvent.postValue(errorCode)
        eventReporter.reportEmptyError(errorCode)
    }

}
