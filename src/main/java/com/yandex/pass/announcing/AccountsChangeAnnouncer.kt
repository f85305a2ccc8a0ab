/*
 * Funnels account lifecycle events into one shared sync step, plus an optional local broadcast.
 * Every public method runs syncAccounts, which takes a backup diff from the data store and sends
 * self announcements built from it. When the diff has changes and saving is requested, it also
 * records the change and triggers an SSO announcement. Most methods then broadcast an
 * accounts-changed announcement through LocalAnnouncingHelper, tagged with a reason event. The
 * removal path and announceChangeSync schedule the GCM subscriber first.
 */
package com.yandex.pass.announcing

import com.yandex.pass.account.Logger2
import com.yandex.pass.account.Uid
import com.yandex.pass.account.update.AccountDataStore
import com.yandex.pass.analytics.AnalyticsEvents
import com.yandex.pass.auth.factories.ClientEnvironment
import com.yandex.pass.internal.push.GcmSubscriberScheduler
import com.yandex.pass.sso.announcing.SsoAnnouncer
import javax.inject.Inject
import javax.inject.Singleton

/**
 * This class serves as a single point to send local and broadcast announcements
 *
 */
@Singleton
internal class AccountsChangeAnnouncer @Inject constructor(
    private val announcingHelper: LocalAnnouncingHelper,
    private val accountsBackuper: AccountDataStore,
    private val gcmSubscriberScheduler: GcmSubscriberScheduler,
    private val selfAnnouncer: AnnounceSender,
    private val ssoAnnouncer: SsoAnnouncer,
    private val accountLastActionHelper: ClientEnvironment,
) {

    /**
     * Locking on the instance makes one caller's backup, diff and announce sequence finish before
     * another caller's starts.
     */
    @Synchronized
    private fun syncAccounts(saveBackup: Boolean) {
        val diff = accountsBackuper.backup()
        val filter = AccountChange.from(diff)
        selfAnnouncer.sendAnnounces(filter)
        // Self announcements go out even when the diff is empty. Recording the change and the SSO
        // announce need both changes and saveBackup, so a call with sync=false that has changes
        // skips them.
        if (diff.hasChanges() && saveBackup) {
            accountLastActionHelper.recordAccountsChange(diff)
            ssoAnnouncer.announce(SsoAnnouncer.AnnounceReason.BACKUP)
        }
    }

    private fun announceRemovingToSelf(uid: Uid?) {
        // A null uid only logs and returns, so no removal announcement is sent to self.
        if (uid == null) {
            Logger2.log("announceRemovingToSelf: uid is null, action ignored")
            return
        }
        val filter = AccountChange.from(
            "com.yandex.pass.client.ACCOUNT_REMOVED",
            uid
        )
        selfAnnouncer.sendAnnounce(filter)
    }

    fun onAccountsChanged() {
        syncAccounts(true)
    }

    /**
     * Save backup and send broadcast and local announcement about accounts change
     */
    fun announceChange(reason: AnalyticsEvents.AnalyticsEvent, uid: Uid?) {
        // Always passes sync=true, so any backup changes are recorded and announced over SSO.
        announceReasonSync(reason, uid, true)
    }

    /**
     * Reschedules the GCM subscription, syncs accounts and announces the change
     */
    fun announceChangeSync(
        reason: AnalyticsEvents.AnalyticsEvent,
        uid: Uid,
        sync: Boolean
    ) {
        gcmSubscriberScheduler.schedule()
        syncAccounts(sync)
        announcingHelper.announceAccountsChanged(reason)
    }

    fun onAccountRemoved(uid: Uid) {
        syncAccounts(true)
    }

    fun onAccountRemoving(uid: Uid?, sync: Boolean) {
        gcmSubscriberScheduler.schedule()
        // The removal announcement and the broadcast are sent before syncAccounts, so they go out
        // before the backup diff for this removal is taken.
        announceRemovingToSelf(uid)
        announcingHelper.announceAccountsChanged(AnalyticsEvents.CoreEvent.accountRemoving)
        syncAccounts(sync)
    }

    fun onAccountsRestored() {
        syncAccounts(true)
        announcingHelper.announceAccountsChanged(
            AnalyticsEvents.CoreEvent.accountsRestoration
        )
    }

    fun announceReason(reason: AnalyticsEvents.AnalyticsEvent, uid: Uid) {
        syncAccounts(true)
        announcingHelper.announceAccountsChanged(reason)
    }

    fun announceReasonSync(
        reason: AnalyticsEvents.AnalyticsEvent,
        uid: Uid?,
        sync: Boolean
    ) {
        syncAccounts(sync)
        announcingHelper.announceAccountsChanged(reason)
    }

    fun onStashUpdated() {
        syncAccounts(true)
        announcingHelper.announceAccountsChanged(AnalyticsEvents.CoreEvent.stashUpdating)
    }
}
