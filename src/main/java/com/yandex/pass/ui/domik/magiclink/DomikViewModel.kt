/*
 * Runs a lite login for a track and routes each outcome to a screen. authorize stores the fallback
 * flag and hands the track to magicLinkClient, whose results come back through onCanAuthorize,
 * onCanRegister, onCanLiteRegister or onError. When the track allows only the magic link,
 * onCanAuthorize asks socialClient for a return path instead. That request's success shows the
 * magic-link-sent screen, and its failure posts a mapped error on resultEvent. lastAuthWasLite is
 * the state shared between authorize and onCanAuthorize.
 */
package com.yandex.pass.ui.domik.magiclink

import com.yandex.pass.account.AccountProperties
import com.yandex.pass.account.ContextUtils
import com.yandex.pass.analytics.AnalyticsHelper
import com.yandex.pass.authflow.LiteLoginProcessor
import com.yandex.pass.authflow.ReturnPathViewModel
import com.yandex.pass.auth.experiments.ExperimentFlags
import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.auth.model.AuthMethod
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.domik.AuthRouter
import com.yandex.pass.auth.domik.AuthTrack
import com.yandex.pass.auth.domik.DomikRouter
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.a.t.i.base.BaseTrackViewModel

import javax.inject.Inject

/**
 * Dependencies that are not kept as properties are only passed on to the two processors created
 * below.
 */
class DomikViewModel @Inject constructor(
    clientChooser: EnvironmentClients,
    loginHelper: AuthClient,
    experimentsSchema: ExperimentFlags,
    val domikRouter: DomikRouter,
    contextUtils: ContextUtils,
    analyticsHelper: AnalyticsHelper,
    properties: AccountProperties,
    val authRouter: AuthRouter
) : BaseTrackViewModel() {

    /**
     * Each outcome of processing a track is routed back into one of this model's callbacks;
     * registerInteraction ties the processor's work to this model's lifetime.
     */
    val magicLinkClient = registerInteraction(LiteLoginProcessor(
        clientChooser, loginHelper, experimentsSchema,
        errors,
        this::onCanAuthorize,
        this::onCanRegister,
        this::onCanLiteRegister,
        this::onError
    ))

    /**
     * Asked for a return path only from onCanAuthorize, and only for a magic-link-only track; the
     * two callbacks below decide what follows.
     */
    val socialClient = registerInteraction(ReturnPathViewModel(
        clientChooser, contextUtils, analyticsHelper, properties,
        this::onSendMagicLinkSuccess,
        this::onSendMagicLinkError
    ))

    /**
     * Maps the throwable through errors and posts the result on resultEvent instead of routing it
     * through authRouter.
     */
    private fun onSendMagicLinkError(liteTrack: LiteTrack, throwable: Throwable) {
        val mappedException = errors.map(throwable)
        resultEvent.postValue(mappedException)
    }

    private fun onSendMagicLinkSuccess(liteTrack: LiteTrack, shouldNotifyExternally: Boolean) {
        authRouter.showMagicLinkSent(liteTrack)
    }

    /**
     * Defaults to false until authorize is first called; it is passed to authRouter only on the
     * regular authorization branch.
     */
    var lastAuthWasLite = false

    private fun onCanAuthorize(authTrack: AuthTrack) {
        // A null list counts as empty and goes to the regular branch. Example: [MAGIC_LINK]
        // requests a return path, while [PASSWORD, MAGIC_LINK] authorizes normally.
        val methods = authTrack.authMethods ?: emptyList()

        // When the magic link is the only way in, send it instead of the regular authorization
        if (methods.size == 1 && methods.contains(AuthMethod.MAGIC_LINK)) {
            socialClient.requestReturnPath(LiteTrack.from(authTrack))
        } else {
            authRouter.authorize(authTrack, lastAuthWasLite)
            // Loading is switched off only on this branch; the magic link branch leaves
            // loadingState as it is here.
            loadingState.postValue(false)
        }
    }

    private fun onCanRegister(authTrack: AuthTrack) {
        // A track that could register is reported as an unknown account with the account.not_found
        // error.
        authRouter.showError(authTrack, EventError("account.not_found"))
    }

    private fun onCanLiteRegister(authTrack: AuthTrack) {
        // Lite registration goes to domikRouter rather than authRouter.
        domikRouter.onAuthTrack(authTrack)
    }

    private fun onError(authTrack: AuthTrack, error: EventError) {
        authRouter.showError(authTrack, error)
    }

    /**
     * The flag is stored before the processor runs because its callback onCanAuthorize reads it.
     */
    fun authorize(authTrack: AuthTrack, shouldFallbackOnLite: Boolean) {
        lastAuthWasLite = shouldFallbackOnLite
        magicLinkClient.authorize(authTrack)
    }
}
