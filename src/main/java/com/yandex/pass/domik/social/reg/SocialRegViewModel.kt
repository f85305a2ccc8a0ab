package com.yandex.pass.domik.social.reg

import com.yandex.pass.account.ContextUtils
import com.yandex.pass.analytics.EventReporter
import com.yandex.pass.api.PassportLoginAction
import com.yandex.pass.auth.domik.DomikResult
import com.yandex.pass.auth.domik.DomikRouter
import com.yandex.pass.auth.model.AuthResult2
import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import com.yandex.pass.authflow.AuthController
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.ui.domik.fragment.AccountRequest
import com.yandex.pass.internal.ui.domik.social.SocialRegRouter
import javax.inject.Inject

    class SocialRegViewModel @Inject
    internal constructor(
        clientChooser: EnvironmentClients,
        eventReporter: EventReporter,
        contextUtils: ContextUtils,
        socialRegRouter: SocialRegRouter,
        domikRouter: DomikRouter
    ) : BaseTrackViewModel() {
        private val router: SocialRegRouter

        private val domikRouter: DomikRouter

        val authController: AuthController

        init {
            this.router = socialRegRouter
            this.domikRouter = domikRouter
            // addCanceller ties the controller's work to this view model so it can be cancelled
            // with it. Three callbacks: errors become codes on the result event, a fetched result
            // picks the next screen, and the last one reports success and finishes login.
            authController = addCanceller(AuthController(
                clientChooser,
                contextUtils,
                { e -> resultEvent.postValue(errorMapper.exceptionToErrorCode(e)) },
                { track, result ->
                    handleResult(track, result)
                }

            ) { track ->
                eventReporter.reportSocialRegistrationSuccess()
                // The result is built from the track's master account with no extra data and the
                // EMPTY login action.
                this.domikRouter.onLoginTrackResult(
                    track,
                    DomikResult.AuthResultParser.create(
                        track.masterAccount,
                        null,
                        PassportLoginAction.EMPTY
                    )
                )
            })
        }

        // An empty result opens the plain login chooser; a non-empty one is passed to the chooser
        // so it can be used there.
        private fun handleResult(track: AccountRequest, result: AuthResult2) {
            if (result.isEmpty()) {
                router.showChooseLogin(track, false)
            } else {
                router.showChooseLoginForResult(track, result)
            }
        }
    }
