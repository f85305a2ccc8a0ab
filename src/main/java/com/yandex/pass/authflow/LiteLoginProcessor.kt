package com.yandex.pass.authflow

import com.yandex.pass.account.Logger2
import com.yandex.pass.auth.common.ErrorMapper
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.domik.AuthTrack
import com.yandex.pass.auth.experiments.ExperimentFlags
import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.auth.model.AccountType
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.task.Task

/**
 * Looks the entered login up (auth/start): the answer says whether the account can sign in and
 * with which methods, whether it can be registered, and whether that registration is a lite one.
 * The track takes the answer (track id, methods, magic link email, phone) and goes to one callback:
 * onWrongCredentials - the account can sign in; onSmsSent - it can be registered; onException - a
 * lite registration; onErrorCode - the backend's first error, or a failed request.
 */
class LiteLoginProcessor(
    val clientChooser: EnvironmentClients,
    val smsCaller: AuthClient,
    val experimentFlags: ExperimentFlags,
    val exceptionMapper: ErrorMapper,
    val onWrongCredentials: (AuthTrack) -> Unit,
    val onSmsSent: (AuthTrack) -> Unit,
    val onException: (AuthTrack) -> Unit,
    val onErrorCode: (AuthTrack, EventError) -> Unit
) : BaseViewModel() {

    fun authorize(authTrack: AuthTrack) {
        loadingLiveData.postValue(true)
        this.track(Task.runSync { lookup(authTrack) })
    }

    private fun lookup(authTrack: AuthTrack) {
        try {
            val result = smsCaller.requestAuth(
                authTrack.environment, authTrack.login, false, authTrack.properties.filter.includePhonish,
                authTrack.trackId, null, null
            )
            // The parser keeps the track id as the login, the phone as the message and the magic
            // link email as the token.
            val track = authTrack.withLookup(result.login, result.items, result.token, result.message)
            loadingLiveData.postValue(false)
            val errors = result.tags
            when {
                errors != null && errors.isNotEmpty() -> onErrorCode(track, EventError(errors[0]))
                result.isAllowed -> onWrongCredentials(track)
                result.isLinked && result.details == AccountType.LITE -> onException(track)
                result.isLinked -> onSmsSent(track)
                else -> onErrorCode(track, EventError(ErrorMapper.UNKNOWN_ERROR))
            }
        } catch (e: Exception) {
            Logger2.error("processAuthStartError", e)
            loadingLiveData.postValue(false)
            onErrorCode(authTrack, exceptionMapper.map(e))
        }
    }
}
