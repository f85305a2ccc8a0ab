/*
 * Starts sending a verification SMS: requestSms posts loading and runs SendSmsTask, which uses
 * clientChooser and contextUtils from here. The task answers through onSmsRequested or
 * onRequestSmsError before clearing loading.
 */
package com.yandex.pass.authflow

import com.yandex.pass.account.ContextUtils
import com.yandex.pass.auth.domik.BaseTrack
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.auth.model.AuthResult2
import com.yandex.pass.task.Task

class SendSmsViewModel<T : BaseTrack>(
    val clientChooser: EnvironmentClients,
    val contextUtils: ContextUtils,
    val onSmsRequested: (T, AuthResult2) -> Unit,
    val onRequestSmsError: (T, Exception) -> Unit
) : BaseViewModel() {

    /**
     * With a null requestId, the task first fetches one from the backend; if that fetch fails, no
     * SMS is requested.
     */
    fun requestSms(track: T, requestId: String?) {
        loadingLiveData.postValue(true)
        Task.runSync(SendSmsTask(this, track, requestId))
            .let(this::track)
    }
}
