/*
 * Builds a login view model whose single interaction is a cookie-based sign-in: the injected auth
 * client and errorMapper feed a CookieAuthViewModel, which is passed through registerInteraction
 * and exposed as loginAction. On success, the account becomes a password-login result handed to
 * the router. On failure, the error is published and reported.
 */
package com.yandex.pass.di.factories2

import com.yandex.pass.api.PassportLoginAction
import com.yandex.pass.analytics.EventReporter
import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.authflow.CookieAuthViewModel
import com.yandex.pass.auth.domik.AuthTrack
import com.yandex.pass.auth.domik.DomikResult
import com.yandex.pass.auth.domik.DomikRouter
import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import javax.inject.Inject

class LoginViewModel @Inject constructor(
    loginHelper: AuthClient,
    eventReporter: EventReporter,
    domikRouter: DomikRouter
) : BaseTrackViewModel() {

    val loginAction: CookieAuthViewModel<AuthTrack> = registerInteraction(
        CookieAuthViewModel(
            loginHelper,
            errorMapper,
            onSuccess = { track, masterAccount ->
                loadingState.postValue(true)
                val startProgressResult = DomikResult.AuthResultParser.create(masterAccount, null, PassportLoginAction.PASSWORD)
                domikRouter.onAuthFinished(track, startProgressResult)
            },
            onFailure = { eventError ->
                resultEvent.postValue(eventError)
                eventReporter.reportEmptyError(eventError)
            }
        )
    )
}
