package com.yandex.pass.account.update

import com.yandex.pass.account.Uid
import com.yandex.pass.storage.AccountRepository

/**
 * Keeps a backup of the stored accounts in the SDK database; each backup tells which accounts
 * were added, removed or changed since the one before.
 */
class AccountDataStore(
    private val accountsRetriever: AccountsRetriever,
    private val accountRepository: AccountRepository
) {

    class Diff(val added: List<Uid>, val removed: List<Uid>, val updated: List<Uid>) {
        fun hasChanges(): Boolean = added.isNotEmpty() || removed.isNotEmpty() || updated.isNotEmpty()
    }

    @Synchronized
    fun backup(): Diff {
        val current = AccountRepository.backupOf(accountsRetriever.retrieve())
        val previous = accountRepository.backedUpAccounts()
        val diff = Diff(
            (current.keys - previous.keys).mapNotNull { Uid.fromString(it) },
            (previous.keys - current.keys).mapNotNull { Uid.fromString(it) },
            current.filter { (uid, data) -> uid in previous && previous[uid] != data }.keys.mapNotNull { Uid.fromString(it) }
        )
        if (diff.hasChanges()) {
            accountRepository.replaceBackup(current)
        }
        return diff
    }
}
