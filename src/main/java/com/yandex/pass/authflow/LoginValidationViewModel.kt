/*
 * Checks whether a login is available during registration and publishes the outcome through state.
 * validateLogin posts PROGRESS and runs checkExists in a Task. Success posts VALID; failure
 * reaches handleError through LoginValidationErrorCallback. handleError turns a RequestException
 * into INVALID with its message, and any other error into INDETERMINATE. cancelValidation resets
 * the state and cancels the pending call.
 */
package com.yandex.pass.authflow

import androidx.lifecycle.MutableLiveData
import com.yandex.pass.account.Logger2
import com.yandex.pass.account.MasterToken
import com.yandex.pass.auth.domik.BaseTrack
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.network.error.RequestException
import com.yandex.pass.task.CancellationToken
import com.yandex.pass.task.Task

class LoginValidationViewModel(
    val clientChooser: EnvironmentClients
) : BaseViewModel() {
    private var validationCall: CancellationToken? = null

    /**
     * INDETERMINATE means no answer is known, whether because nothing was checked yet, the check
     * was cancelled or a non-request error occurred.
     */
    enum class ValidationState {
        INDETERMINATE, PROGRESS, VALID, INVALID
    }

    /**
     * validationError carries the server's reason only for INVALID; other states keep the default
     * text.
     */
    data class ValidateLoginContainer(
        val result: ValidationState,
        val validationError: String = "unknown error"
    )

    private val state = MutableLiveData<ValidateLoginContainer>()

    /**
     * RequestException is treated as the backend rejecting the login, so its message becomes the
     * shown reason; anything else leaves the answer unknown and is only logged.
     */
    internal fun handleError(e: Throwable) {
        when (e) {
            is RequestException -> {
                state.postValue(
                    ValidateLoginContainer(
                        ValidationState.INVALID,
                        e.message!!
                    )
                )
            }
            else -> {
                state.postValue(ValidateLoginContainer(ValidationState.INDETERMINATE))
                Logger2.log("Error validate login", e)
            }
        }
    }

    init {
        // setValue is used here so observers read a defined state right away instead of waiting
        // for a posted one.
        state.value = ValidateLoginContainer(ValidationState.INDETERMINATE)
    }

    fun validateLogin(regTrack: BaseTrack, login: String) {
        state.postValue(ValidateLoginContainer(ValidationState.PROGRESS))
        validationCall =
            // account/exists answers ok for a login that is free and the reason otherwise; no
            // account is signed in yet, so no master token goes with it.
            Task.of {
                clientChooser.getApiClient(regTrack.requireEnvironment())
                    .checkExists(regTrack.requireTrackId(), login, MasterToken.fromString(null))
            }
                .execute()
                .subscribe(
                    { state.postValue(ValidateLoginContainer(ValidationState.VALID)) },
                    LoginValidationErrorCallback(this)
                )
        // The call is handed to track as well as kept in validationCall, so cancelValidation can
        // still cancel this particular request.
        track(validationCall!!)
    }

    fun cancelValidation() {
        // LiveData.setValue must run on the main thread, so cancelValidation is meant to be called
        // from there.
        state.value = ValidateLoginContainer(ValidationState.INDETERMINATE)
        validationCall?.cancel()
    }

    fun getState(): MutableLiveData<ValidateLoginContainer> = state

}
