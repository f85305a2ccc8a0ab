/*
 * Registers a lite account from the password screen, either with the entered password or, on skip,
 * with the track unchanged. Success goes to LiteRegRouter.completeDomikResult, and failures are
 * mapped by errorMapper onto resultEvent.
 */
package com.yandex.pass.auth.domik.litereg.password

import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.authflow.RegisterLiteViewModel
import com.yandex.pass.auth.domik.DomikResult
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import com.yandex.pass.auth.domik.litereg.LiteRegRouter
import javax.inject.Inject

class ChoosePasswordViewModel @Inject constructor(
    loginHelper: AuthClient,
    liteRegRouter: LiteRegRouter
) : BaseTrackViewModel() {

    private val registerLiteInteraction = registerInteraction(
        RegisterLiteViewModel(
            loginHelper,
            { track: LiteTrack, domikResult: DomikResult -> liteRegRouter.completeDomikResult(track, domikResult) },
            { _: LiteTrack, e: Exception -> resultEvent.postValue(errorMapper.toEventError(e)) }
        )
    )

    fun submitTrack(track: LiteTrack) {
        registerLiteInteraction.registerLite(track)
    }

    /**
     * Registers at once instead of going back through checkRequiredFields, since password is the
     * last field that method asks for.
     */
    fun submitPasswordForTrack(currentTrack: LiteTrack, password: String) {
        registerLiteInteraction.registerLite(currentTrack.withPassword(password))
    }
}
