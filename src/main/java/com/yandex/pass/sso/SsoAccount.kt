/*
 * Serializes account actions and optional account rows into one flat Bundle and back. Each
 * account's fields go under keys suffixed with its list index, and a size entry records the count.
 * pack writes the entries; unpackAll reads indexes 0 until size and drops any entry whose action
 * cannot be rebuilt. A missing or incomplete row leaves an account with a null row.
 */
package com.yandex.pass.sso

import android.os.Bundle
import com.yandex.pass.account.AccountRow

data class SsoAccount(val accountAction: AccountAction, val accountRow: AccountRow?) {
    /**
     * The index suffix keeps keys distinct, so index 2 writes uid-2 and bundles for several
     * accounts can be merged without clashes.
     */
    fun toBundle(i: Int) = Bundle().apply {
        putString(appendIndex("uid", i), accountAction.uid.serialize())
        putInt(appendIndex("last-action-timestamp", i), accountAction.timestamp)
        putString(appendIndex("last-action", i), accountAction.lastAction.name)
        putLong(appendIndex("last-action-local-timestamp", i), accountAction.localTimestamp)

        // Row fields are written only when a row exists; without them, readAccountRow later
        // returns null for this index.
        accountRow?.let { row ->
            putString(appendIndex("name", i), row.name)
            putString(appendIndex("token", i), row.masterTokenValue)
            putString(appendIndex("user-info-body", i), row.userInfoBody)
            putString(appendIndex("user-info-meta", i), row.userInfoMeta)
            putString(appendIndex("stash-body", i), row.stashBody)
        }
    }

    companion object SsoAccountCodec {
        val requiredKeys = setOf("name", "uid", "user-info-body")

        private fun appendIndex(key: String, i: Int) = "$key-$i"

        private fun readAccountRow(bundle: Bundle, i: Int): AccountRow? {
            // If any required key is absent for this index, there is no row. Token, meta and stash
            // may be absent.
            for (k in requiredKeys) {
                if (!bundle.containsKey(appendIndex(k, i))) return null
            }

            // A null from toAuthAccount makes the whole row null, while the action can still be
            // kept.
            return AccountRow(
                bundle.getString(appendIndex("name", i))!!,
                bundle.getString(appendIndex("token", i)),
                bundle.getString(appendIndex("uid", i)),
                bundle.getString(appendIndex("user-info-body", i)),
                bundle.getString(appendIndex("user-info-meta", i)),
                bundle.getString(appendIndex("stash-body", i)),
                null,
                null,
                null
            ).toAuthAccount()?.toMasterAccountData()
        }

        fun unpackAll(bundle: Bundle): List<SsoAccount> {
            // A missing size reads as 0, which yields an empty list.
            val size = bundle.getInt("size")
            val accounts = mutableListOf<SsoAccount>()
            for (i in 0 until size) {
                val sa = unpack(bundle, i) ?: continue
                accounts.add(sa)
            }
            return accounts
        }

        fun unpack(bundle: Bundle, i: Int): SsoAccount? {
            val action = AccountAction.create(
                bundle.getString(appendIndex("uid", i)),
                bundle.getInt(appendIndex("last-action-timestamp", i)),
                bundle.getString(appendIndex("last-action", i)),
                bundle.getLong(appendIndex("last-action-local-timestamp", i))
            )
            val row = readAccountRow(bundle, i)

            // An invalid action discards the entry even when its row was readable.
            return if (action == null) null else SsoAccount(action, row)
        }

        fun pack(list: List<SsoAccount>) = Bundle().apply {
            putInt("size", list.size)
            for ((i, account) in list.withIndex()) {
                putAll(account.toBundle(i))
            }
        }
    }
}
