package com.yandex.pass.authflow

import com.yandex.pass.auth.domik.LiteTrack

internal class RegisterLiteTask(
    private val viewModel: RegisterLiteViewModel,
    private val track: LiteTrack
) : Runnable {
    override fun run() {
        // Only Exception is caught; any other Throwable skips onError and leaves progress on.
        try {
            val result = viewModel.loginHelper.registerLite(
                track.requireEnvironment(),
                track.requireTrackId(),
                track.firstName,
                track.lastName,
                track.password,
                track.properties.isFromAuthSdk
            )
            viewModel.onSuccess(track, result)
        } catch (e: Exception) {
            viewModel.onError(track, e)
        }
        // Runs after success or handled failure so progress is always cleared then.
        viewModel.loadingLiveData.postValue(false)
    }

}
