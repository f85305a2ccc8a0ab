package com.yandex.pass.announcing

import android.os.SystemClock
import com.yandex.pass.account.Uid
import com.yandex.pass.account.update.AccountDataStore

/**
 * Announcements of single account changes sent to this app itself; the uid rides as the reason.
 */
internal object AccountChange {

    fun from(diff: AccountDataStore.Diff): List<Announcement> =
        diff.added.map { from("com.yandex.pass.client.ACCOUNT_ADDED", it) } +
            diff.removed.map { from("com.yandex.pass.client.ACCOUNT_REMOVED", it) } +
            diff.updated.map { from("com.yandex.pass.client.ACCOUNT_UPDATED", it) }

    fun from(action: String, uid: Uid): Announcement =
        Announcement.from(action, uid.serialize(), null, SystemClock.elapsedRealtime())
}
