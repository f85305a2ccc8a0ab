/*
 * Runs the identifier step of login and turns the results of its controllers into navigation or
 * error events. LiteLoginProcessor reports through four callbacks, and each is bound here to one
 * private handler. Those handlers can start password auth, request a magic link or pass the track
 * on. Each controller is wrapped by registerInteraction and shares the inherited errors mapper.
 * Results leave through the injected routers or through resultEvent, loadingState and
 * authTrackLiveData. The password and registration controllers receive listeners that hold this
 * view model and call back into its routers.
 */
package com.yandex.pass.identifier.ui

import com.yandex.pass.account.AccountProperties
import com.yandex.pass.account.ContextUtils
import com.yandex.pass.account.Logger2
import com.yandex.pass.analytics.AnalyticsHelper
import com.yandex.pass.analytics.EventReporter
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.domik.AuthRouter
import com.yandex.pass.auth.domik.AuthTrack
import com.yandex.pass.auth.domik.DomikRouter
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.auth.domik.RegRouter
import com.yandex.pass.auth.domik.RegTrack
import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.auth.experiments.ExperimentFlags
import com.yandex.pass.auth.model.AuthMethod
import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import com.yandex.pass.authflow.PasswordAuthController
import com.yandex.pass.authflow.LiteLoginProcessor
import com.yandex.pass.authflow.RegistrationController
import com.yandex.pass.authflow.ReturnPathViewModel
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.ui.common.SingleEventLiveData2

import javax.inject.Inject

class DomikViewModel @Inject constructor(
    loginHelper: AuthClient,
    eventReporter: EventReporter,
    clientChooser: EnvironmentClients,
    experimentsSchema: ExperimentFlags,
    contextUtils: ContextUtils,
    analyticsHelper: AnalyticsHelper,
    properties: AccountProperties,
    val domikRouter: DomikRouter,
    val regRouter: RegRouter,
    val authRouter: AuthRouter
) : BaseTrackViewModel() {

    /**
     * Mapping of callbacks: onWrongCredentials goes to onCanAuthorize, onSmsSent to onCanRegister,
     * onException to onCanLiteRegister and onErrorCode to onError.
     */
    @JvmField val loginController = registerInteraction(
        LiteLoginProcessor(
            clientChooser = clientChooser,
            smsCaller = loginHelper,
            experimentFlags = experimentsSchema,
            exceptionMapper = errors,
            onWrongCredentials = this::onCanAuthorize,
            onSmsSent = this::onCanRegister,
            onException = this::onCanLiteRegister,
            onErrorCode = this::onError
        )
    )

    /**
     * Only onCanRegister posts to this, using the track that the login processor hands to its
     * onSmsSent callback.
     */
    @JvmField val authTrackLiveData =
        SingleEventLiveData2<AuthTrack>()

    val magicLinkSender = registerInteraction(
        ReturnPathViewModel(
            clientChooser,
            contextUtils,
            analyticsHelper,
            properties,
            this::onSendMagicLinkSuccess,
            this::onSendMagicLinkError
        )
    )

    /**
     * DomikAuthListener is given this view model, so its callbacks can reach the routers,
     * errorMapper and resultEvent declared or inherited here.
     */
    val authController = registerInteraction(
        PasswordAuthController(loginHelper, errors, DomikAuthListener(this, eventReporter))
    )

    val registrationController = registerInteraction(
        RegistrationController(clientChooser, loginHelper, errors, RegistrationListener(this), experimentsSchema)
    )

    fun onAuthorize(authTrack: AuthTrack) {
        authRouter.showSberbank(authTrack)
    }

    /**
     * The auth track is converted to a RegTrack, and the outcome arrives later through
     * RegistrationListener.
     */
    fun startPhoneRegistration(authTrack: AuthTrack, phoneNumber: String) {
        registrationController.register(RegTrack.from(authTrack), phoneNumber)
    }

    /**
     * The error is logged together with its exception before it is posted, so observers of
     * resultEvent see the same EventError that was logged.
     */
    private fun onError(authTrack: AuthTrack, eventError: EventError) {
        Logger2.log("errorCode=$eventError", eventError.exception)
        resultEvent.postValue(eventError)
    }

    private fun onCanAuthorize(authTrack: AuthTrack) {
        // With authMethods of [MAGIC_LINK] this is true. With null, which is treated as empty, or
        // with two methods that include MAGIC_LINK, it is false.
        val hasOnlyMagicLinkAuthOption = authTrack.authMethods.orEmpty().run {
            size == 1 && contains(AuthMethod.MAGIC_LINK)
        }
        when {
            hasOnlyMagicLinkAuthOption -> magicLinkSender.requestReturnPath(LiteTrack.from(authTrack))
            authTrack.password != null -> authController.authByPassword(authTrack)
            else -> {
                authRouter.authorize(authTrack)
                loadingState.postValue(false)
            }
        }
    }

    private fun onCanLiteRegister(authTrack: AuthTrack) {
        domikRouter.onAuthTrack(authTrack)
    }

    private fun onCanRegister(authTrack: AuthTrack) {
        authTrackLiveData.postValue(authTrack)
    }

    private fun onSendMagicLinkSuccess(liteTrack: LiteTrack, magicLinkEmailWasSent: Boolean) {
        authRouter.showMagicLinkSent(liteTrack)
    }

    /**
     * The inherited errors mapper converts the throwable, so resultEvent receives an EventError
     * here as it does in onError.
     */
    private fun onSendMagicLinkError(liteTrack: LiteTrack, throwable: Throwable) {
        resultEvent.postValue(errors.map(throwable))
    }
}
