package com.yandex.pass.auth.common.authbytrack

import com.yandex.pass.account.Logger2
import com.yandex.pass.auth.verification.TrackId

/**
 * Authorizes by track id and posts either the account or the mapped error.
 */
class AuthByTrackTask(
    private val viewModel: AuthByTrackViewModel,
    private val trackId: TrackId
) : Runnable {
    /**
     * Runs off the main thread, so results go out through postValue.
     */
    override fun run() {
        try {
            val result = viewModel.loginHelper.loginWithTrack(trackId)
            viewModel.authResult.postValue(result)
        } catch (e: Exception) {
            Logger2.logError("Error authorize by track: ", e)
            viewModel.resultEvent.postValue(viewModel.errorMapper.toEventError(e))
        }
    }
}
