/*
 * Drives password entry by wiring four helpers to its routers and result event through small
 * callback objects. authorize picks the path. Without a password, LiteLoginProcessor checks the
 * track and its callbacks start password authentication, route to lite registration, show
 * account.not_found or post an error. With a password, PasswordAuthController authenticates
 * directly. liteRegister requests a magic link, and its outcome returns through the SendMagicLink
 * callbacks.
 */
package com.yandex.pass.ui.password

import com.yandex.pass.account.AccountProperties
import com.yandex.pass.account.ContextUtils
import com.yandex.pass.account.Logger2
import com.yandex.pass.analytics.AnalyticsHelper
import com.yandex.pass.analytics.EventReporter
import com.yandex.pass.authflow.PasswordAuthController
import com.yandex.pass.authflow.CookieAuthViewModel
import com.yandex.pass.authflow.LiteLoginProcessor
import com.yandex.pass.authflow.ReturnPathViewModel
import com.yandex.pass.auth.experiments.ExperimentFlags
import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.domik.AuthRouter
import com.yandex.pass.auth.domik.AuthTrack
import com.yandex.pass.auth.domik.DomikRouter
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import javax.inject.Inject

/**
 * domikRouter and authRouter are public because the callback objects route through them; the other
 * dependencies only build the helpers.
 */
class PasswordEntryViewModel @Inject constructor(clientChooser: EnvironmentClients,
                                                  loginHelper: AuthClient,
                                                  eventReporter: EventReporter,
                                                  experimentsSchema: ExperimentFlags,
                                                  contextUtils: ContextUtils,
                                                  analyticsHelper: AnalyticsHelper,
                                                  properties: AccountProperties,
                                                  val domikRouter: DomikRouter,
                                                  val authRouter: AuthRouter
) : BaseTrackViewModel() {

    /**
     * Handles tracks without a password; its outcomes return through CanAuthorizeRef,
     * CanRegisterRef, CanLiteRegisterRef and ErrorRef.
     */
    private val authorizer: LiteLoginProcessor = registerInteraction(
        LiteLoginProcessor(
            clientChooser,
            loginHelper,
            experimentsSchema,
            errors,
            CanAuthorizeRef(this),
            CanRegisterRef(this),
            CanLiteRegisterRef(this),
            ErrorRef(this)
        )
    )

    /**
     * Exposed through getAuthTrackEvents. A login that yields an account finishes through
     * PasswordLoginLambda, and errors go to PostErrorLambda.
     */
    private val authTrackEvents: CookieAuthViewModel<AuthTrack> = registerInteraction(CookieAuthViewModel(
        loginHelper,
        errors,
        PasswordLoginLambda(this),
        PostErrorLambda(this, eventReporter)
    ))

    private val registrar: PasswordAuthController = registerInteraction(PasswordAuthController(
        loginHelper,
        errors,
        AuthCallbacks(
            this,
            eventReporter
        )
    ))

    private val liteRegistrar: ReturnPathViewModel = registerInteraction(ReturnPathViewModel(
        clientChooser,
        contextUtils,
        analyticsHelper,
        properties,
        SendMagicLinkSuccessRef(this),
        SendMagicLinkErrorRef(this)
    ))

    fun authorize(authTrack: AuthTrack) {
        // For example, a track whose password is null goes to the login check first; any non-null
        // password skips that check.
        if (authTrack.password == null) {
            authorizer.authorize(authTrack)
        } else {
            registrar.authByPassword(authTrack)
        }
    }

    internal fun onCanAuthorize(p1: AuthTrack) {
        registrar.authByPassword(p1)
    }

    internal fun onError(track: AuthTrack, error: EventError) {
        resultEvent.postValue(error)
    }

    internal fun onCanLiteRegister(p1: AuthTrack) {
        domikRouter.onAuthTrack(p1)
    }

    internal fun onSendMagicLinkError(g1: LiteTrack, throwable: Throwable) {
        // The throwable is mapped to an error code and logged with that code's exception, then the
        // mapped code is posted to the result event.
        val errorCode = errors.exceptionToErrorCode(throwable)
        Logger2.logException("errorCode=$errorCode" , errorCode.exception)
        resultEvent.postValue(errors.exceptionToErrorCode(throwable))
    }

    internal fun onCanRegister(p1: AuthTrack) {
        authRouter.showError(p1, EventError("account.not_found"))
    }

    internal fun onSendMagicLinkSuccess(g1: LiteTrack, goToMagicLink: Boolean) {
        authRouter.showMagicLinkSent(g1)
    }

    fun liteRegister(authTrack: AuthTrack) {
        // The track becomes a LiteTrack. On success the magic-link-sent screen is shown; on
        // failure an error is posted.
        liteRegistrar.requestReturnPath(LiteTrack.from(authTrack))
    }

    fun getAuthTrackEvents(): CookieAuthViewModel<AuthTrack> {
        return authTrackEvents
    }
}
