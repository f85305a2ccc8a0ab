package com.yandex.pass.accountselector

import androidx.lifecycle.MutableLiveData
import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import com.yandex.pass.account.LoginProperties
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.account.update.AccountUseCase
import com.yandex.pass.account.update.AccountsRetriever
import com.yandex.pass.api.PassportLoginAction
import com.yandex.pass.auth.domik.DomikResult
import com.yandex.pass.authflow.AccountsLoader
import com.yandex.pass.task.Task
import com.yandex.pass.ui.common.SingleEventLiveData2

/**
 * The account carousel: loads the device's accounts that the login properties let through, and
 * answers a pick - an account whose master token still holds signs in at once (domikResultEvent),
 * any other one goes on to be signed in again (selectedAccountEvent). A removed account leaves the
 * device and the list is loaded again.
 */
class AccountSelectorViewModel(
    private val accountsRetriever: AccountsRetriever,
    private val accountUseCase: AccountUseCase,
    private val loginProperties: LoginProperties
) : BaseTrackViewModel() {

    val masterAccountsData = MutableLiveData<List<MasterAccount>>()

    val domikResultEvent = SingleEventLiveData2<DomikResult>()

    val selectedAccountEvent = SingleEventLiveData2<MasterAccount>()

    private val accountsLoader = registerInteraction(AccountsLoader(accountsRetriever,
        AccountsLoader.Listener { _, masterAccounts, _ -> masterAccountsData.postValue(masterAccounts) }))

    fun loadAccounts() {
        accountsLoader.fetchAccountList(loginProperties)
    }

    fun selectAccount(masterAccount: MasterAccount) {
        if (masterAccount.masterToken.value != null) {
            domikResultEvent.postValue(DomikResult.AuthResultParser.create(masterAccount, null, PassportLoginAction.CAROUSEL))
        } else {
            selectedAccountEvent.postValue(masterAccount)
        }
    }

    fun deleteAccount(masterAccount: MasterAccount) {
        addCanceller(Task.runSync {
            accountUseCase.removeAccount(masterAccount)
            loadAccounts()
        })
    }
}
