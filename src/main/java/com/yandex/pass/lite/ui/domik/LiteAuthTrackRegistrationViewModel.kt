/*
 * Holds a ReturnPathViewModel, registered as an interaction of this view model, that requests a
 * return path for a lite track. Its success callback routes to the magic-link-sent screen. Its
 * failure callback turns the exception into an error code posted on resultEvent.
 */
package com.yandex.pass.lite.ui.domik

import com.yandex.pass.account.AccountProperties
import com.yandex.pass.account.ContextUtils
import com.yandex.pass.analytics.AnalyticsHelper
import com.yandex.pass.authflow.ReturnPathViewModel
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.auth.domik.AuthRouter
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import javax.inject.Inject

class LiteAuthTrackRegistrationViewModel @Inject constructor(
    clientChooser: EnvironmentClients,
    contextUtils: ContextUtils,
    analyticsHelper: AnalyticsHelper,
    properties: AccountProperties,
    private val authRouter: AuthRouter
) : BaseTrackViewModel() {

    val registrationProcessor = registerInteraction(
        ReturnPathViewModel(
            clientChooser,
            contextUtils,
            analyticsHelper,
            properties,
            ::onSuccess,
            ::onError
        )
    )

    /**
     * The Boolean result is not read; any success moves on to the next screen.
     */
    private fun onSuccess(track: LiteTrack, success: Boolean) {
        authRouter.showMagicLinkSent(track)
    }

    private fun onError(track: LiteTrack, error: Throwable) {
        resultEvent.postValue(errors.exceptionToErrorCode(error))
    }
}
