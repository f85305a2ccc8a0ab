package com.yandex.pass.authflow

import com.yandex.pass.account.Logger2
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.auth.model.CountPair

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
            // The link in the mail leads to the passport's magic-link finish page of the user's
            // domain and language.
            val frontend = viewModel.clientChooser.getFrontendClient(environment)
            val retpath =
                frontend.magicLinkFinishUrl(
                        frontend.topLevelDomain(viewModel.contextUtils.uiLocale),
                        viewModel.contextUtils.language,
                        decryptedId,
                        deviceId
                    )
            Logger2.log("retpath: $retpath")
            val backendClient =
                viewModel.clientChooser.getApiClient(environment)
                // The answer is the poll interval and expiry of the sent link.
                val result: CountPair =
                    backendClient.fetchCountPair(track.requireTrackId(), retpath)
                // A positive poll interval goes onto the track with the expiry; otherwise the
                // original track is passed on unchanged.
                if (result.first > 0) {
                    LiteTrack(track.authTrack, track.trackId, track.password, track.phoneNumber, track.firstName,
                        track.lastName, track.requirements, track.isRegistration, result.first, result.second)
                } else {
                    track
                }.let {
                    viewModel.onSuccess(it, result.valid)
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
