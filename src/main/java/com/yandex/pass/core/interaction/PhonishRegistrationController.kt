package com.yandex.pass.core.interaction

import com.yandex.pass.api.PassportLoginAction
import com.yandex.pass.auth.common.ErrorMapper
import com.yandex.pass.auth.domik.DomikResult
import com.yandex.pass.auth.domik.RegTrack
import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.auth.verification.TrackId
import com.yandex.pass.authflow.BaseViewModel
import com.yandex.pass.task.Task

/**
 * Registers a phonish account on a track whose phone is confirmed (mobile/register/phonish) and
 * signs it in; the result goes to the callback, a failure to the error event.
 */
class PhonishRegistrationController(
    private val authClient: AuthClient,
    private val errorMapper: ErrorMapper,
    private val callback: Callback
) : BaseViewModel() {

    fun load(track: RegTrack) {
        loadingLiveData.postValue(true)
        this.track(Task.runSync { register(track) })
    }

    private fun register(track: RegTrack) {
        try {
            val account = authClient.loginWithTrack(TrackId(track.requireTrackId(), track.environment, null))
            loadingLiveData.postValue(false)
            callback.onResult(track, DomikResult.AuthResultParser.create(account, null, PassportLoginAction.EMPTY))
        } catch (e: Exception) {
            loadingLiveData.postValue(false)
            errorLiveData.postValue(errorMapper.map(e))
        }
    }

    interface Callback {
        fun onResult(regTrack: RegTrack, domikResult: DomikResult)
    }
}
