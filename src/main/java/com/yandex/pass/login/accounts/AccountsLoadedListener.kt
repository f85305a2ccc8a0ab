/*
 * Adapts a plain three-argument function into an AccountsLoader.Listener, so that each
 * onAccountsLoaded callback passes the snapshot, the relevant accounts and the login properties
 * unchanged to that function.
 */
package com.yandex.pass.login.accounts

import com.yandex.pass.account.AccountsSnapshot
import com.yandex.pass.account.LoginProperties
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.authflow.AccountsLoader

class AccountsLoadedListener(
    private val accountsLoadedFunction: (
        accountsSnapshot: AccountsSnapshot,
        relevantAccounts: List<MasterAccount>,
        loginProperties: LoginProperties
    ) -> Unit
): AccountsLoader.Listener {
    override fun onAccountsLoaded(
        accountsSnapshot: AccountsSnapshot,
        relevantAccounts: List<MasterAccount>,
        loginProperties: LoginProperties
    ) {
        accountsLoadedFunction.invoke(accountsSnapshot, relevantAccounts, loginProperties)
    }
}
