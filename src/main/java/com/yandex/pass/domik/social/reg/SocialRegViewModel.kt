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
            // Registered as an interaction so the controller's work is cancelled with this view
            // model. Three callbacks: errors become codes on the result event, a fetched result
            // picks the next screen, and the last one reports success and finishes login.
            authController = registerInteraction(AuthController(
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
                        track.masterAccount!!,
                        null,
                        PassportLoginAction.EMPTY
                    )
                )
            })
        }

        // The phone step's answer (a code sent, or a resend delayed) opens the code entry for it.
        private fun handleResult(track: AccountRequest, result: AuthResult2) {
            router.showChooseLoginForResult(track, result)
        }
    }
