package com.yandex.pass.account.update

import android.accounts.AccountManager
import com.yandex.pass.account.AccountRow
import com.yandex.pass.account.AccountTypeConstants
import com.yandex.pass.account.AccountsSnapshot

/**
 * Reads the accounts of our type from the system account manager. The master token is the
 * account's password; the rest sits in user data under the keys the SSO bundles use.
 */
class AccountsRetriever(private val accountManager: AccountManager) {

    fun retrieve(): AccountsSnapshot {
        val accounts = accountManager.getAccountsByType(AccountTypeConstants.AccountTypeValues.accountType)
        return AccountsSnapshot(accounts.map { account ->
            AccountRow(
                account.name,
                accountManager.getPassword(account),
                accountManager.getUserData(account, "uid"),
                accountManager.getUserData(account, "user-info-body"),
                accountManager.getUserData(account, "user-info-meta"),
                accountManager.getUserData(account, "stash-body"),
                accountManager.getUserData(account, "account-type"),
                accountManager.getUserData(account, "affinity"),
                accountManager.getUserData(account, "extra-data")
            )
        })
    }
}
