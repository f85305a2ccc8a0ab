package com.yandex.pass.authflow

import com.yandex.pass.account.AccountParams
import com.yandex.pass.analytics.AuthMappers
import com.yandex.pass.auth.domik.LiteTrack

internal class RegisterLiteTask(
    private val viewModel: RegisterLiteViewModel,
    private val track: LiteTrack
) : Runnable {
    override fun run() {
        // Only Exception is caught; any other Throwable skips onError and leaves progress on.
        try {
            // The lite account is registered on its track with the e-mail it was looked up by;
            // name and password may be skipped.
            val result = viewModel.loginHelper.register(
                track.requireEnvironment(),
                AccountParams(
                    track.requireTrackId(), track.login ?: "", track.password ?: "",
                    track.firstName, track.lastName, track.phoneNumber, null, null, null, true, false
                ),
                AuthMappers.DEFAULT
            )
            viewModel.onSuccess(track, result)
        } catch (e: Exception) {
            viewModel.onError(track, e)
        }
        // Runs after success or handled failure so progress is always cleared then.
        viewModel.loadingLiveData.postValue(false)
    }

}
