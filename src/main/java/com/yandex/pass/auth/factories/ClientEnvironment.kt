/*
 * For each account in a data-store diff, stores a last-action record keyed by the account's
 * serialized form, and gives every record from one diff the same timestamp.
 */
package com.yandex.pass.auth.factories

import com.yandex.pass.account.Clock
import com.yandex.pass.account.update.AccountDataStore
import com.yandex.pass.storage.AccountRepository

/**
 * Remembers the last action taken on each account (added, removed, updated) and when.
 */
class ClientEnvironment(
    private val accountRepository: AccountRepository,
    private val clock: Clock
) {

    fun recordAccountsChange(diff: AccountDataStore.Diff) {
        // The time is read once, so added, removed and updated entries from the same diff all
        // carry an identical time.
        val now = clock.currentTimeMillis()
        diff.added.forEach { accountRepository.saveLastAction(it.serialize(), "added", now) }
        diff.removed.forEach { accountRepository.saveLastAction(it.serialize(), "removed", now) }
        diff.updated.forEach { accountRepository.saveLastAction(it.serialize(), "updated", now) }
    }
}
