package com.yandex.pass.account.sso.sync

import com.yandex.pass.account.update.AccountManagerWrapper
import com.yandex.pass.account.update.AccountUseCase
import com.yandex.pass.account.update.AccountsRetriever
import com.yandex.pass.analytics.AnalyticsEvents
import com.yandex.pass.analytics.EventReporter
import com.yandex.pass.announcing.AccountsChangeAnnouncer
import com.yandex.pass.sso.AccountAction
import com.yandex.pass.sso.AccountSharingChecker
import com.yandex.pass.sso.SsoAccount
import com.yandex.pass.sso.SsoAccountsClient
import com.yandex.pass.sso.SsoAccountsException
import com.yandex.pass.storage.AccountRepository

/**
 * Syncs the accounts with another SSO application: for each uid the later last action wins, an
 * added account is written with the row that came with it, a deleted one is removed here.
 */
internal class RetryPolicy(
    private val accountsRetriever: AccountsRetriever,
    private val accountManagerWrapper: AccountManagerWrapper,
    private val database: AccountRepository,
    private val announcer: AccountsChangeAnnouncer,
    private val ssoAccountsClient: SsoAccountsClient,
    private val sharingChecker: AccountSharingChecker,
    private val eventReporter: EventReporter
) {

    enum class SyncReason { INSERT, BOOTSTRAP }

    /** Our accounts with their last actions, removed ones without a row. */
    @Throws(SsoAccountsException::class)
    fun getAccounts(): List<SsoAccount> {
        if (sharingChecker.isSharingDisabled) throw SsoAccountsException("Accounts sharing is disabled")
        val snapshot = accountsRetriever.retrieve()
        val accounts = mutableListOf<SsoAccount>()
        for ((uid, lastAction) in database.lastActions()) {
            val type = if (lastAction.first == "removed") AccountAction.ActionType.DELETE else AccountAction.ActionType.ADD
            val action = AccountAction.create(uid, (lastAction.second / 1000).toInt(), type.name, lastAction.second) ?: continue
            val row = if (type == AccountAction.ActionType.ADD) snapshot.findAccount(action.uid)?.toMasterAccountData() else null
            // An added account that is no longer on the device has nothing to share.
            if (type == AccountAction.ActionType.ADD && row == null) continue
            accounts.add(SsoAccount(action, row))
        }
        return accounts
    }

    fun sync(targetPackageName: String, reason: SyncReason) {
        sync(ssoAccountsClient.getAccounts(targetPackageName), targetPackageName, reason)
    }

    fun sync(accounts: List<SsoAccount>, callingPackageName: String, reason: SyncReason) {
        if (reason == SyncReason.BOOTSTRAP) eventReporter.reportInsertAccountsInBootstrap(callingPackageName)
        else eventReporter.reportSyncAccounts(callingPackageName)
        val localActions = database.lastActions()
        val snapshot = accountsRetriever.retrieve()
        var changed = false
        for (account in accounts) {
            val action = account.accountAction
            val local = localActions[action.uid.serialize()]
            // Ours is as new or newer: keep it.
            if (local != null && local.second >= action.timestamp * 1000L) continue
            when (action.lastAction) {
                AccountAction.ActionType.ADD -> {
                    val row = account.accountRow ?: continue
                    if (!accountManagerWrapper.addAccount(row)) accountManagerWrapper.saveAccount(row.toAccount(), row)
                    database.saveLastAction(action.uid.serialize(), "added", action.timestamp * 1000L)
                }
                AccountAction.ActionType.DELETE -> {
                    snapshot.findAccount(action.uid)?.let {
                        accountManagerWrapper.removeAccount(it.account, object : AccountUseCase.Callback {
                            override fun onFailure(e: Exception) {}
                            override fun onSuccess() {}
                        })
                    }
                    database.saveLastAction(action.uid.serialize(), "removed", action.timestamp * 1000L)
                }
            }
            changed = true
        }
        // Not announced back to the SSO applications: the change came from one of them.
        if (changed) announcer.announceReasonSync(AnalyticsEvents.LocalEvent.syncedBySso, null, false)
    }
}
