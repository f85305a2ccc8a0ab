/*
 * Wires three interactions for the SMS step, each registered through registerInteraction.
 * codeSender requests an SMS; a PhoneConfirmed result is handed to the router, and any other
 * result is held in smsCodeResult, which the fragment reads through getResult. smsProcessor
 * confirms entered codes, and its RegTrackCallback also routes to registration. loginProcessor
 * performs lite registration and gives its result to the router to complete. Errors from
 * codeSender and loginProcessor are mapped by errorMapper and posted to resultEvent.
 */
package com.yandex.pass.lite.reg.sms

import com.yandex.pass.account.ContextUtils
import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.authflow.RegisterLiteViewModel
import com.yandex.pass.authflow.SendSmsViewModel
import com.yandex.pass.authflow.TaskController
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.auth.model.AuthResult2 as AuthResult
import com.yandex.pass.ui.common.SingleEventLiveData
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import com.yandex.pass.auth.domik.litereg.LiteRegRouter
import com.yandex.pass.a.t.i.passwordcreation.BaseRegFragment
import javax.inject.Inject

class LiteRegSmsViewModel @Inject constructor(
    clientChooser: EnvironmentClients,
    loginHelper: AuthClient,
    val liteRegRouter: LiteRegRouter,
    contextUtils: ContextUtils
) : BaseTrackViewModel(), BaseRegFragment.ResultProvider {

    /**
     * Holds SMS results other than PhoneConfirmed for the screen.
     */
    private val smsCodeResult = SingleEventLiveData<AuthResult>()
    /**
     * The callback keeps this view model and reads liteRegRouter and loginProcessor from it, which
     * is why both are visible outside the class.
     */
    private val regCallback = RegTrackCallback<LiteTrack>(this)
    private val smsProcessor = registerInteraction(
        TaskController(
            clientChooser,
            errorMapper,
            regCallback
        )
    )
    private val codeSender = registerInteraction(
        SendSmsViewModel(
            clientChooser,
            contextUtils,
            { track: LiteTrack, result: AuthResult ->
                // A confirmed phone goes straight on to registration; anything else is shown on this screen
                if (result is AuthResult.PhoneConfirmed) {
                    // loginProcessor is read when this lambda runs, not when codeSender is built,
                    // even though it is declared further down.
                    liteRegRouter.proceedWithRegistration(track, loginProcessor)
                } else {
                    smsCodeResult.postValue(result)
                }
            },
            { _: LiteTrack, e: Exception ->
                resultEvent.postValue(errorMapper.mapError(e))
            }
        )
    )

    internal val loginProcessor = registerInteraction(
        RegisterLiteViewModel(loginHelper,
            { track, domikResult ->
                liteRegRouter.completeDomikResult(track, domikResult)
            }, { _, e -> resultEvent.postValue(errorMapper.mapError(e)) }
        )
    )

    fun submitTrack(regTrack: LiteTrack) {
        // No extra value is passed with the request; null is given as the second argument.
        codeSender.requestSms(regTrack, null)
    }

    fun loginWithTrack(track: LiteTrack) {
        loginProcessor.registerLite(track)
    }

    /**
     * Exposes the code processor so the fragment can call confirmCode on it directly.
     */
    fun getProcessor() = smsProcessor

    override fun getResult() = smsCodeResult
}
