/*
 * Backs the phone step with two interactions registered on the base view model: clientSubmitter
 * sends the SMS request, and registerLiteInteraction does the final registration. A PhoneConfirmed
 * result returns to LiteRegRouter to check the remaining fields. It passes registerLiteInteraction
 * along, so a registration started there reports through this view model. Any other result opens
 * the SMS screen, and errors from both interactions are mapped onto resultEvent.
 */
package com.yandex.pass.auth.domik.litereg.phone

import com.yandex.pass.account.ContextUtils
import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.authflow.RegisterLiteViewModel
import com.yandex.pass.authflow.SendSmsViewModel
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.auth.model.AuthResult2
import com.yandex.pass.auth.domik.DomikResult
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import com.yandex.pass.auth.domik.litereg.LiteRegRouter
import javax.inject.Inject

class PhoneNumberViewModel @Inject constructor(
    clientChooser: EnvironmentClients,
    loginHelper: AuthClient,
    liteRegRouter: LiteRegRouter,
    contextUtils: ContextUtils
) : BaseTrackViewModel() {

    /**
     * Public so that the fragment can call requestSms on it directly.
     */
    val clientSubmitter: SendSmsViewModel<LiteTrack>
    private val registerLiteInteraction: RegisterLiteViewModel
    /**
     * Kept as a field because routeLoginResult, being a member function, cannot reach the
     * constructor parameter.
     */
    private val liteRegRouter: LiteRegRouter

    init {
        this.liteRegRouter = liteRegRouter

        clientSubmitter = registerInteraction(
            SendSmsViewModel(
                clientChooser,
                contextUtils,
                { track: LiteTrack, result: AuthResult2 ->
                    routeLoginResult(track, result)
                },
                { _: LiteTrack, e: Exception ->
                    resultEvent.postValue(errorMapper.toEventError(e))
                }
            )
        )

        registerLiteInteraction = registerInteraction(
            RegisterLiteViewModel(
                loginHelper,
                { track: LiteTrack, domikResult: DomikResult ->
                    this.liteRegRouter.completeDomikResult(track, domikResult)
                },
                { _: LiteTrack, e: Exception ->
                    resultEvent.postValue(errorMapper.toEventError(e))
                }
            )
        )
    }

    fun submitTrack(track: LiteTrack) {
        registerLiteInteraction.registerLite(track)
    }

    /**
     * Uses the track handed to the callback, which already carries the phone number. For example,
     * PhoneConfirmed goes on to the name and password checks, while any other result moves to
     * LiteRegSmsFragment together with that result.
     */
    private fun routeLoginResult(track: LiteTrack, result: AuthResult2) {
        if (result is AuthResult2.PhoneConfirmed) {
            liteRegRouter.proceedWithRegistration(track, registerLiteInteraction)
        } else {
            liteRegRouter.postPhoneNumberResult(track, result)
        }
    }
}
