/*
 * View model that runs track authorization through AuthByTrackTask. The task posts the account to
 * authResult, or maps a failure with errorMapper and posts it to resultEvent.
 */
package com.yandex.pass.auth.common.authbytrack

import com.yandex.pass.account.MasterAccount
import com.yandex.pass.ui.common.SingleEventLiveData2
import com.yandex.pass.auth.ui.BaseTrackViewModel
import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.task.Task
import com.yandex.pass.auth.verification.TrackId

/**
 * View model that authorizes by track id and exposes the resulting account.
 */
class AuthByTrackViewModel(
    val loginHelper: AuthClient
) : BaseTrackViewModel() {
    val authResult = SingleEventLiveData2<MasterAccount>()
    val errorMapper = QrErrorMessageMapper()

    fun authorizeByTrack(trackId: TrackId) {
        // The canceller returned by Task is registered with the base view model so the running
        // authorization can be cancelled through it.
        addCanceller(Task.runSync(AuthByTrackTask(this, trackId)))
    }
}
