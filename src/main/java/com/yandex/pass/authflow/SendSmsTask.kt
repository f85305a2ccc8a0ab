package com.yandex.pass.authflow

import com.yandex.pass.auth.domik.BaseTrack
import com.yandex.pass.auth.verification.VerificationMethod

internal class SendSmsTask<T : BaseTrack>(
    private val viewModel: SendSmsViewModel<T>,
    private val track: T,
    private val requestId: String?
) : Runnable {

    override fun run() {
        val backendClient = viewModel.clientChooser
            .getApiClient(track.requireEnvironment())
        val deviceId: String
        // The display language the backend suggests for the track; if that lookup fails, the
        // device's language stands in so sending continues.
        deviceId = try {
            backendClient.fetchTextValue(track.requireTrackId())
        } catch (e: Exception) {
            viewModel.contextUtils.language
        }
        // A caller-supplied country skips the country suggestion; a failed suggestion reports the
        // error, clears progress and stops.
        val requestIdFinal = requestId ?: try {
            backendClient.fetchToken(track.requireTrackId())
        } catch (e: Exception) {
            viewModel.onRequestSmsError(track, e)
            viewModel.loadingLiveData.postValue(false)
            return
        }
        try {
            val result = backendClient.fetchCredentials(
                track.requireTrackId(),
                track.phoneNumber,
                deviceId,
                requestIdFinal,
                VerificationMethod.BY_SMS
            )
            viewModel.onSmsRequested(track, result)
        } catch (e: Exception) {
            viewModel.onRequestSmsError(track, e)
        }
        // Reached after both send success and send failure, so progress is cleared once.
        viewModel.loadingLiveData.postValue(false)
    }
}
