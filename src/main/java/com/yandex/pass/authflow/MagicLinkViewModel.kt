/*
 * Owns magic-link polling. startPolling runs MagicLinkPollTask through Task.runSync and keeps the
 * token that track returns. The task uses this view model's clock, clients, loginHelper and
 * callbacks, and asks isPollingStopped after every round. cancelPolling cancels that token, so the
 * loop ends at its next check after the current sleep and fetch. showProgress sets loading, and
 * the poll task clears it when it finishes.
 */
package com.yandex.pass.authflow

import com.yandex.pass.account.Clock
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.domik.AuthErrors
import com.yandex.pass.auth.domik.DomikResult
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.task.CancellationToken
import com.yandex.pass.task.Task
import java.util.concurrent.TimeUnit

class MagicLinkViewModel(
    internal val clientChooser: EnvironmentClients,
    internal val loginHelper: AuthClient,
    internal val clock: Clock,
    private val errors: AuthErrors,
    internal val onSuccess: (LiteTrack, DomikResult) -> Unit,
    internal val onError: (LiteTrack, EventError) -> Unit,
    internal val onRegistrationRequired: (LiteTrack) -> Unit
) : BaseViewModel() {

    /**
     * Null until startPolling stores the token. While it is null, isPollingStopped reports true.
     */
    private var pendingRequest: CancellationToken? = null

    fun startPolling(currentTrack: LiteTrack) {
        val task = MagicLinkPollTask(
            this,
            track = currentTrack
        ).let { Task.runSync(it) }
        // The token from track is what isPollingStopped reads, so the poll loop ends once it is
        // cancelled.
        pendingRequest = track(task)
    }

    /**
     * Exceptions are turned into an EventError by AuthErrors before going to onError, with the
     * track they occurred on.
     */
    internal fun handleError(track: LiteTrack, e: Throwable) {
        val error = errors.exceptionToErrorCode(e)
        onError(track, error)
    }

    fun showProgress() {
        loadingLiveData.postValue(true)
    }

    /**
     * Cancelling does not interrupt a sleep or fetch in progress; the loop notices only at its
     * next stop check.
     */
    fun cancelPolling() {
        pendingRequest?.cancel()
    }

    // True when polling was cancelled or never started
    internal fun isPollingStopped() = pendingRequest?.isCancelled ?: true

    companion object {
        /**
         * 1000 ms, used whenever the track carries no positive poll interval.
         */
        val POLL_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(1)
    }
}
