package com.yandex.pass.authflow

import com.yandex.pass.account.Logger2
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.internal.network.response.ReturnPathResult

internal class ReturnPathTask(
    private val viewModel: ReturnPathViewModel,
    val track: LiteTrack
) : Runnable {

    fun fetchReturnPath() {
        try {
            val environment = track.requireEnvironment()
            // A missing analytics device id is sent as an empty string.
            val deviceId: String = viewModel.analyticsHelper.deviceId ?: ""
            val credentials =
                viewModel.properties.getClientCredentials(environment)!!
            val decryptedId: String = credentials.decryptedId
            val retpath =
                viewModel.clientChooser.getFrontendClient(environment)
                    .getFrontendPath(
                        decryptedId,
                        viewModel.contextUtils.uuid(),
                        viewModel.contextUtils.clientId(),
                        deviceId
                    )
            Logger2.log("retpath: $retpath")
            val backendClient =
                viewModel.clientChooser.getApiClient(environment)
                val result: ReturnPathResult =
                    backendClient.fetchPair(track.requireTrackId(), retpath)
                // A positive uid attaches the uid and second value to the track; otherwise the
                // original track is passed on unchanged.
                if (result.first > 0L) {
                    track.withUid(result.first, result.second)
                } else {
                    track
                }.let {
                    viewModel.onSuccess(it, result.isValid)
                }
        } catch (e: Throwable) {
            viewModel.onError(track, e)
        }
        // Runs after both success and onError, so progress is always cleared.
        viewModel.loadingLiveData.postValue(false)
    }

    override fun run() {
        fetchReturnPath()
    }
}
