package com.yandex.pass.authflow

import com.yandex.pass.account.ContextUtils
import com.yandex.pass.account.Logger2
import com.yandex.pass.auth.model.AuthResult2
import com.yandex.pass.auth.verification.VerificationMethod
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.task.Task
import com.yandex.pass.ui.domik.fragment.AccountRequest

/**
 * Submits the phone number of a social registration track (phone/confirm/submit, by sms). A
 * number the backend already holds as confirmed ends the step at once (onSuccess); otherwise the
 * answer (code sent, resend delayed) goes to onResult. A failure goes to onError.
 */
class AuthController(
    val clientChooser: EnvironmentClients,
    val contextUtils: ContextUtils,
    val onError: (Exception) -> Unit,
    val onResult: (AccountRequest, AuthResult2) -> Unit,
    val onSuccess: (AccountRequest) -> Unit
) : BaseViewModel() {

    fun submitPhone(track: AccountRequest) {
        loadingLiveData.postValue(true)
        this.track(Task.runSync { doSubmitPhone(track) })
    }

    private fun doSubmitPhone(track: AccountRequest) {
        try {
            val result = clientChooser.getApiClient(track.environment).fetchCredentials(
                track.requireTrackId(), track.phoneNumber, contextUtils.language, contextUtils.country,
                VerificationMethod.BY_SMS
            )
            loadingLiveData.postValue(false)
            if (result is AuthResult2.PhoneConfirmed) onSuccess(track) else onResult(track, result)
        } catch (e: Exception) {
            Logger2.error("processSubmitPhoneError", e)
            loadingLiveData.postValue(false)
            onError(e)
        }
    }
}
