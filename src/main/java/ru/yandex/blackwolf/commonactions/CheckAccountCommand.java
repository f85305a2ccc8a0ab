/*
 * Reconciles the app's login state with the system account list. If credentials are still active
 * but no active system account is found, it logs out. It then marks every other account as not
 * syncable for both the account type and the sync authority. When no active account remains, it
 * requests an automatic login through the request listener.
 */
package ru.yandex.blackwolf.commonactions;

import android.accounts.Account;

import com.yandex.disk.syns.LegacyMigration;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.TryAutoLoginCommandRequest;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;

public class CheckAccountCommand implements Command<CheckAccountCommandRequest> {
    private final LegacyMigration accountSyncController;
    private final String accountType;
    private final CredentialsManager credentials;
    private final RequestListener eventBus;
    private final String syncAuthority;

    @Inject
    public CheckAccountCommand(CredentialsManager credentials, LegacyMigration accountSyncController, String accountType, String syncAuthority, RequestListener eventBus) {
        this.credentials = credentials;
        this.accountSyncController = accountSyncController;
        this.accountType = accountType;
        this.syncAuthority = syncAuthority;
        this.eventBus = eventBus;
    }

    /**
     * Passing null turns syncing off for every account, since no account equals null.
     */
    private void removeStaleSyncs(Account activeAccount) {
        for (Account a : this.credentials.getAccounts()) {
            if (!a.equals(activeAccount)) {
                this.accountSyncController.setIsSyncable(a, this.accountType, 0);
                this.accountSyncController.setIsSyncable(a, this.syncAuthority, 0);
            }
        }
    }

    @Override
    public void execute(CheckAccountCommandRequest request) {
        Credentials2 accountCredentials = this.credentials.getActiveCredentials();
        if (DebugFlags.DEBUG) {
            AppLog.v("CheckAccountCommand", "ActiveAccountCredentials: " + (accountCredentials == null ? null : accountCredentials.getAccountName()));
        }
        // Only this mismatch triggers logout. With no credentials at all, the command goes
        // straight to the sync cleanup.
        if (accountCredentials != null && this.credentials.getActiveAccount() == null) {
            if (DebugFlags.DEBUG) {
                AppLog.v("CheckAccountCommand", "activeAccount was deleted from system, so logout from disk");
            }
            this.credentials.logout(CredentialsManager.LogoutCause.ACCOUNT_MANAGER);
        }
        // Read again after the possible logout, so the cleanup and the auto-login check see the
        // updated state.
        Account activeAccount = this.credentials.getActiveAccount();
        removeStaleSyncs(activeAccount);
        if (activeAccount == null) {
            this.eventBus.onRequest(new TryAutoLoginCommandRequest());
        }
    }
}
