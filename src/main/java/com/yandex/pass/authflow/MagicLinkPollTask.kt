/*
 * Polls the backend until a magic link is confirmed or expires, a non-network error occurs, or
 * polling is stopped, then finishes the sign-in. poll runs inside the Task started by
 * MagicLinkViewModel.startPolling. Before each status fetch it sleeps on the view model's clock,
 * and after each round it checks isPollingStopped. A confirmed link leads either to lite
 * registration with the returned data or to authorizeByMagicLink. Results and errors go out
 * through the view model's callbacks, and loading is cleared at the end.
 */
package com.yandex.pass.authflow

import com.yandex.pass.account.Logger2
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.auth.model.LiteAuthParams
import com.yandex.pass.auth.model.LiteDataNecessity
import java.io.IOException
import java.util.concurrent.TimeUnit

internal class MagicLinkPollTask(
    private val viewModel: MagicLinkViewModel,
    private val track: LiteTrack
) : Runnable {

    override fun run() {
        poll()
    }

    fun poll() {
        val environment = track.requireEnvironment()
        val backendClient = viewModel.clientChooser.getApiClient(environment)
        // The track's interval is in seconds, so 5 becomes 5000 ms; zero or a negative value falls
        // back to the 1000 ms default.
        val pollInterval: Long = if (track.pollInterval > 0) {
            TimeUnit.SECONDS.toMillis(track.pollInterval.toLong())
        } else {
            MagicLinkViewModel.POLL_INTERVAL_MILLIS
        }
        val now = viewModel.clock.now()
        // Absolute deadline in clock millis: with now 1000 and expiresIn 300, the deadline is
        // 301000. A value of 0 means there is no deadline.
        val expiresIn: Long = if (track.expiresIn > 0) {
            now + TimeUnit.SECONDS.toMillis(track.expiresIn.toLong())
        } else {
            0
        }
        Logger2.log("pollInterval=$pollInterval now=$now expiresIn=$expiresIn")
        var success: LiteAuthParams = LiteAuthParams(false, LiteDataNecessity.EMPTY)
        // Only the first failure is reported; network errors keep the polling going
        var errorReported = false

        while (true) {
            try {
                viewModel.clock.sleep(pollInterval)
                success = backendClient.fetchStatus(track.requireTrackId())

                val now2 = viewModel.clock.now()

                Logger2.log("now2=$now2 (expiresIn-now2)=${expiresIn - now2}")
                // Expiry is checked only after a fetch returns. Resetting success makes the code
                // after the loop skip the sign-in step.
                if (expiresIn != 0L && now2 > expiresIn) {
                    Logger2.log("session expired")
                    viewModel.onError(track, EventError("magic_link.expired"))
                    success = LiteAuthParams(false, LiteDataNecessity.EMPTY)
                    break
                }
            } catch (e: Throwable) {
                if (!errorReported) {
                    viewModel.handleError(track, e)
                }
                // An IOException keeps polling. Any other failure ends the loop, even when it goes
                // unreported because an earlier failure was already reported.
                if (e !is IOException) {
                    break
                }
                errorReported = true
            }
            // After a caught IOException, success still holds the last fetched, not-enabled
            // result, so only the stop check can end this round.
            if (success.enabled || viewModel.isPollingStopped()) {
                break
            }
        }
        if (success.enabled) {
            try {
                // A track that still needs lite registration gets the returned data attached and
                // goes to onRegistrationRequired instead of being logged in.
                if (track.needsLiteRegistration()) {
                    val trackWithCreds = track.withLiteData(success.liteDataNecessity)
                    viewModel.onRegistrationRequired(trackWithCreds)
                } else {
                    val result = viewModel.loginHelper.authorizeByMagicLink(
                        track.requireEnvironment(),
                        track.requireTrackId()
                    )
                    viewModel.onSuccess(track, result)
                }
            } catch (e: Throwable) {
                viewModel.handleError(track, e)
            }
        }
        // Posted on every path out of poll, including expiry, cancellation and failures.
        viewModel.loadingLiveData.postValue(false)
    }
}
