/*
 * Starts lite-account registration: registerLite posts loading and runs RegisterLiteTask through
 * Task.runSync, passing it to track. The task reports through onSuccess or onError and then clears
 * loading.
 */
package com.yandex.pass.authflow

import com.yandex.pass.auth.domik.DomikResult
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.task.Task

class RegisterLiteViewModel(
    val loginHelper: AuthClient,
    val onSuccess: (LiteTrack, DomikResult) -> Unit,
    val onError: (LiteTrack, Exception) -> Unit
) : BaseViewModel() {

    fun registerLite(track: LiteTrack) {
        loadingLiveData.postValue(true)
        Task.runSync(RegisterLiteTask(this, track)).let(this::track)
    }
}
