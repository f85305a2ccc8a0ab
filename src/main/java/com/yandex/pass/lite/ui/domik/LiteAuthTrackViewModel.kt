/*
 * Decides what follows a lite login check: authorize normally, register a new lite account, or
 * send a magic link. LiteLoginProcessor runs the check and reports through the reference objects
 * and the onCanLiteRegister and onError handlers. Both magic-link paths go through a second
 * ReturnPathViewModel. Its success routes to the magic-link-sent screen, and its failure posts an
 * error code on resultEvent.
 */
package com.yandex.pass.lite.ui.domik

import com.yandex.pass.account.AccountProperties
import com.yandex.pass.account.ContextUtils
import com.yandex.pass.account.Logger2
import com.yandex.pass.analytics.AnalyticsHelper
import com.yandex.pass.authflow.LiteLoginProcessor
import com.yandex.pass.authflow.ReturnPathViewModel
import com.yandex.pass.auth.experiments.ExperimentFlags
import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.auth.model.AuthMethod
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.ui.common.SingleEventLiveData2
import com.yandex.pass.auth.domik.AuthRouter
import com.yandex.pass.auth.domik.AuthTrack
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import javax.inject.Inject

class LiteAuthTrackViewModel @Inject constructor(
    loginHelper: AuthClient,
    clientChooser: EnvironmentClients,
    experimentsSchema: ExperimentFlags,
    contextUtils: ContextUtils,
    analyticsHelper: AnalyticsHelper,
    properties: AccountProperties,
    private val authRouter: AuthRouter
) : BaseTrackViewModel() {

    val loginProcessor = registerInteraction(
        LiteLoginProcessor(
            clientChooser,
            loginHelper,
            experimentsSchema,
            errors,
            CanAuthorizeReference(this),
            CanRegisterReference(this),
            ::onCanLiteRegister,
            ::onError
        )
    )
    /**
     * Carries the AuthTrack posted by onCanRegister to whoever observes it.
     */
    val authTrackEvent = SingleEventLiveData2<AuthTrack>()
    private val registrationProcessor = registerInteraction(
        ReturnPathViewModel(
            clientChooser,
            contextUtils,
            analyticsHelper,
            properties,
            SendMagicLinkSuccessReference(this),
            SendMagicLinkErrorReference(this)
        )
    )

    internal fun onCanRegister(authTrack: AuthTrack) {
        authTrackEvent.postValue(authTrack)
    }

    internal fun onCanAuthorize(authTrack: AuthTrack) {
        // A null method list counts as empty and so falls through to the authorize branch. For
        // example, [MAGIC_LINK] requests a return path, while MAGIC_LINK together with any other
        // method goes to authRouter.authorize.
        val authMethods = authTrack.authMethods ?: emptyList()
        // When a magic link is the only way in, the return path is requested right away
        if (authMethods.size == 1 && authMethods.contains(AuthMethod.MAGIC_LINK)) {
            registrationProcessor.requestReturnPath(LiteTrack.from(authTrack))
        } else {
            authRouter.authorize(authTrack)
            // Loading is cleared only here; the magic-link branch does not touch it.
            loadingState.postValue(false)
        }
    }

    private fun onError(track: AuthTrack, error: EventError) {
        Logger2.log("errorCode=$error", error.exception)
        resultEvent.postValue(error)
    }

    internal fun onSendMagicLinkError(track: LiteTrack, e: Throwable) {
        // The Throwable is converted to an error code and logged with its exception before being
        // posted.
        val error = errors.exceptionToErrorCode(e)
        Logger2.log("errorCode=$error", error.exception)
        resultEvent.postValue(errors.exceptionToErrorCode(e))
    }

    internal fun onSendMagicLinkSuccess(track: LiteTrack, success: Boolean) {
        authRouter.showMagicLinkSent(track)
    }

    private fun onCanLiteRegister(authTrack: AuthTrack) {
        // The AuthTrack becomes a LiteTrack flagged for registration before the return path is
        // requested. The magic-link-only branch of onCanAuthorize converts the track without this
        // flag.
        val liteTrack = LiteTrack.from(authTrack).withRegistration(true)
        registrationProcessor.requestReturnPath(liteTrack)
    }

}
