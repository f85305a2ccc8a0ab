/*
 * View model for sending an authorization to a track. It starts the account-loading tasks and
 * hands each returned cancellation token to the base class, so clearing the model cancels any work
 * still running. It also exposes loading and account events, along with the QR error mapper.
 */
package com.yandex.pass.auth.track

import com.yandex.pass.account.MasterAccount
import com.yandex.pass.account.Uid
import com.yandex.pass.account.update.AccountsRetriever
import com.yandex.pass.ui.common.SingleEventLiveData2
import com.yandex.pass.auth.ui.BaseTrackViewModel
import com.yandex.pass.auth.factories.AccountOperations
import com.yandex.pass.task.Task

internal class SendAuthViewModel(
    val deviceAuthorizationHelper: AccountOperations,
    val accountsRetriever: AccountsRetriever
) : BaseTrackViewModel() {
    val errorMapper = QrErrorMessages()

    val loadingEvent = SingleEventLiveData2<Boolean>()
    val masterAccountEvent = SingleEventLiveData2<MasterAccount?>()

    /**
     * The token returned by Task.runSync joins the base class's group, which onCleared cancels.
     */
    fun loadAccount(uid: Uid) =
        addCanceller(Task.runSync(AccountLoadTask(this, uid)))

    /**
     * Same as loadAccount, but runs AccountActionTask, which also takes the track id.
     */
    fun loadAccountWithTrack(uid: Uid, trackId: String) =
        addCanceller(Task.runSync(AccountActionTask(this, uid, trackId)))
}
