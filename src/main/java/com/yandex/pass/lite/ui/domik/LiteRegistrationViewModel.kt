/*
 * Joins two interactions and routes their outcomes. The magic-link interaction sends results to
 * domikRouter and posts errors to resultEvent. When it asks for registration, the track goes to
 * liteRegRouter.checkRequiredFields along with the second interaction. That second interaction
 * sends results to liteRegRouter.completeDomikResult and posts mapped errors. Both pass through
 * registerInteraction, and errors are mapped by one shared DefaultErrorHandler.
 */
package com.yandex.pass.lite.ui.domik

import com.yandex.pass.account.Clock
import com.yandex.pass.authflow.MagicLinkViewModel
import com.yandex.pass.authflow.RegisterLiteViewModel
import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.domik.AuthErrors
import com.yandex.pass.auth.domik.DefaultErrorHandler
import com.yandex.pass.auth.domik.DomikResult
import com.yandex.pass.auth.domik.DomikRouter
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import com.yandex.pass.auth.domik.litereg.LiteRegRouter
import javax.inject.Inject

class LiteRegistrationViewModel @Inject constructor(
    loginHelper: AuthClient,
    clientChooser: EnvironmentClients,
    clock: Clock,
    private val liteRegRouter: LiteRegRouter,
    private val domikRouter: DomikRouter
) : BaseTrackViewModel() {
    /**
     * The same instance is handed to the magic-link interaction and returned by getErrorMapper.
     */
    private val resultStore = DefaultErrorHandler()
    /**
     * Its registration callback reads loginController, which is assigned after this property. The
     * call works only because it runs later; run inside the constructor, it would see null.
     */
    val registrationController: MagicLinkViewModel = registerInteraction(
        MagicLinkViewModel(
            clientChooser,
            loginHelper,
            clock,
            resultStore,
            this::routeResult,
            this::postError,
            this::routeToRegistration
        )
    )
    val loginController: RegisterLiteViewModel = registerInteraction(
        RegisterLiteViewModel(
            loginHelper,
            { track, domikResult -> liteRegRouter.completeDomikResult(track, domikResult) },
            { track, e -> resultEvent.postValue(errors.toEventError(e)) }
        )
    )

    public override fun getErrorMapper(): AuthErrors {
        return resultStore
    }

    /**
     * loginController goes along with the track so the router can pass it on to the registration
     * step.
     */
    private fun routeToRegistration(track: LiteTrack) {
        liteRegRouter.checkRequiredFields(track, loginController)
    }

    private fun postError(track: LiteTrack, error: EventError) {
        resultEvent.postValue(error)
    }

    /**
     * The constant false is passed for every lite track result routed from here.
     */
    private fun routeResult(track: LiteTrack, domikResult: DomikResult) {
        domikRouter.onLiteTrackResult(track, domikResult, false)
    }
}
