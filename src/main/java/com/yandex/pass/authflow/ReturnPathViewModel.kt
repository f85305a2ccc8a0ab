/*
 * Requests the magic-link mail. requestReturnPath posts loading and runs ReturnPathTask, which
 * reads the clients, locale, device id and credentials held here to build the finish URL. The task
 * sends the track, updated when the poll interval is positive, and a validity flag to onSuccess,
 * or the throwable to onError, and then clears loading.
 */
package com.yandex.pass.authflow

import com.yandex.pass.account.AccountProperties
import com.yandex.pass.account.ContextUtils
import com.yandex.pass.analytics.AnalyticsHelper
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.task.Task

class ReturnPathViewModel(
    val clientChooser: EnvironmentClients,
    val contextUtils: ContextUtils,
    val analyticsHelper: AnalyticsHelper,
    val properties: AccountProperties,
    val onSuccess: (LiteTrack, Boolean) -> Unit,
    val onError: (LiteTrack, Throwable) -> Unit
) : BaseViewModel() {

    fun requestReturnPath(currentTrack: LiteTrack) {
        loadingLiveData.postValue(true)
        Task.runSync(ReturnPathTask(
            this,
            currentTrack
        )).let(this::track)
    }
}
