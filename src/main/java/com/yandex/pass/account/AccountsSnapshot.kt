package com.yandex.pass.account

import android.accounts.Account

/**
 * The accounts of our type as stored on the device at one moment. Rows that don't make an
 * account (no uid and no legacy data) are left out of the master accounts.
 */
class AccountsSnapshot(private val rows: List<AccountRow>) {

    val masterAccounts: List<MasterAccount> by lazy { rows.mapNotNull { it.toAuthAccount() } }

    fun accounts(): List<Account> = rows.map { it.toAccount() }

    fun findAccount(uid: Uid): MasterAccount? = masterAccounts.firstOrNull { it.uid == uid }

    fun findAccount(uid: Long): MasterAccount? = masterAccounts.firstOrNull { it.uid.value == uid }

    fun findAccount(account: Account): MasterAccount? = findAccountByName(account.name)

    fun findAccountByName(name: String): MasterAccount? = masterAccounts.firstOrNull { it.account.name == name }
}
