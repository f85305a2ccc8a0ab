/*
 * Checks entered names and then retries the registration check through the router, or registers
 * straight away on skip. Registration results go to the router, and errors are mapped and posted
 * to resultEvent.
 */
package com.yandex.pass.lite.reg.username

import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.authflow.RegisterLiteViewModel
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import com.yandex.pass.auth.domik.litereg.LiteRegRouter
import javax.inject.Inject

class LiteRegUsernameViewModel @Inject constructor(loginHelper: AuthClient, val liteRegRouter: LiteRegRouter) :
    BaseTrackViewModel() {
    private val loginProcessor = registerInteraction(
        RegisterLiteViewModel(loginHelper,
            { track, domikResult ->
                liteRegRouter.completeDomikResult(track, domikResult)
            }, { _, e -> resultEvent.postValue(errorMapper.mapError(e)) }
        )
    )

    fun submitTrack(track: LiteTrack) {
        loginProcessor.registerLite(track)
    }

    fun submitName(track: LiteTrack, firstName: String, lastName: String) {
        // The first name is checked first, so ("", "") posts only first_name.empty, while ("Ann",
        // "") posts last_name.empty. Only emptiness is checked, so " " passes.
        if (firstName.isEmpty()) {
            resultEvent.postValue((EventError("first_name.empty")))
            return
        } else if (lastName.isEmpty()) {
            resultEvent.postValue((EventError("last_name.empty")))
            return
        }

        // The router gets a track that carries the names, together with loginProcessor to use for
        // registration.
        liteRegRouter.retryRegistrationCheck(track.withName(firstName, lastName), loginProcessor)
    }
}
