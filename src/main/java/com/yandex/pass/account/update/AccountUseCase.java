/*
 * Applies account changes to the store held by repository, then announces them through reporter,
 * while eventReporter logs whether an add turned into an update. Every public method writes first
 * and announces second, so listeners see data that has already changed. Stash writes go through
 * applyStashValue, and the list variant announces once after all accounts are written. Removal is
 * asynchronous, and LoginCallbackAdapter announces it only on success.
 */
package com.yandex.pass.account.update;

import android.accounts.Account;

import com.yandex.pass.account.AccountRow;
import com.yandex.pass.account.MasterAccountImpl;
import com.yandex.pass.account.LiteAccountFactory;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.Stash;
import com.yandex.pass.account.UserInfo3;
import com.yandex.pass.analytics.AnalyticsEvents;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.announcing.AccountsChangeAnnouncer;
import com.yandex.pass.app.util.StringUtils2;

import java.util.Iterator;
import java.util.List;

public class AccountUseCase {
    public final AccountManagerWrapper repository;
    public final AccountsChangeAnnouncer reporter;

    public final EventReporter eventReporter;

    public AccountUseCase(AccountManagerWrapper repository,
            AccountsChangeAnnouncer reporter,
            EventReporter eventReporter) {
        this.repository = repository;
        this.reporter = reporter;
        this.eventReporter = eventReporter;
    }

    /**
     * Normalizes value, then writes it according to the account kind. A MasterAccountImpl gets the
     * stash cell, plus rewritten user info for the two pin-code keys. A LiteAccountFactory accepts
     * only those two keys, which go into its user info, and ignores every other key. Other types
     * are left untouched, and nothing is announced here.
     */
    private void applyStashValue(MasterAccount xAccount, String key, String value) {
        String stashJson;
        value = StringUtils2.normalize(value);
        if (xAccount instanceof MasterAccountImpl) {
            MasterAccountImpl fullAccount = (MasterAccountImpl) xAccount;
            Stash stash = fullAccount.getStash().putCell(key, value);
            stashJson = stash.toJson();
            MasterAccountImpl updatedAccount = fullAccount.withNameAndStash(fullAccount.getName(), stash);
            // pin codes are also kept in the serialized user info
            if (key.equals("disk_pin_code") || key.equals("mail_pin_code")) {
                // Serialized from the updated copy, so it carries the new pin code; this user info
                // is saved before the stash.
                String serialized = updatedAccount.toUserSnapshot().serialize();
                this.repository.updateUserInfo(updatedAccount.getAccount(), serialized);
            }
            this.repository.updateStash(updatedAccount.getAccount(), stashJson);
            return;
        } else if (xAccount instanceof LiteAccountFactory) {
            UserInfo3 userInfo = ((LiteAccountFactory) xAccount).getUserInfo();
            char cTemp = 65535;
            // The hash switch only narrows the key, and the equals check confirms it; on a
            // mismatch, control falls into the next case or default and cTemp stays at 65535,
            // which returns below.
            switch (key.hashCode()) {
                case -2074602529:
                    if (key.equals("mail_pin_code")) {
                        cTemp = 1;
                        break;
                    }
                case 1005555385:
                    if (key.equals("disk_pin_code")) {
                        cTemp = 0;
                        break;
                    }
                default:
                    break;
            }
            switch (cTemp) {
                case 0:
                    userInfo.diskPinCode = value;
                    break;
                case 1:
                    userInfo.mailPinCode = value;
                    break;
                default:
                    return;
            }
            String serialized = userInfo.serialize();
            this.repository.updateUserInfo(xAccount.getAccount(), serialized);
            return;
        } else {
            return;
        }
    }

    /**
     * Returns true only when the account is added as new. Otherwise it saves over the existing
     * entry and checks that the account exists: if so, it logs an update-instead-of-add and
     * returns false; if not, it logs the uid and throws AccountException.
     */
    public boolean authorizeOrFail(MasterAccountImpl xAccount, AnalyticsEvents.AnalyticsEvent event, boolean flag) throws AccountException {
        AccountRow accountRow = xAccount.toMasterAccountData();
        boolean response = repository.addAccount(accountRow);
        if (response) {
            reporter.announceChangeSync(event, xAccount.getUid(), flag);
            return response;
        } else {
            updateCredentialsWithFlag(xAccount, event, flag);
            if (!repository.containsAccount(xAccount.getAccount())) {
                eventReporter.reportUid(xAccount.getUid().getValue());
                throw new AccountException();
            } else {
                eventReporter.reportAccountUpdatedInsteadOfAdd(xAccount.getUid().getValue());
                return response;
            }
        }
    }

    /**
     * Marks the master token "-" and announces only if the repository reports a change, with a
     * null uid because only the platform Account is known here.
     */
    public void reportMissingAccount(Account obj) {
        if (repository.updateMasterToken(obj, "-")) {
            reporter.announceChange(AnalyticsEvents.CoreEvent.masterTokenRemoving, null);
        }
    }

    /**
     * Same pattern, with its own marker value and event and with the account uid.
     */
    public void onInvalidMasterToken(MasterAccount account) {
        if (repository.updateMasterToken(account.getAccount(), "invalid_master_token")) {
            reporter.announceChange(AnalyticsEvents.LocalEvent.masterTokenCorrupting, account.getUid());
        }
    }

    public void updateCredentials(MasterAccount account, AnalyticsEvents.AnalyticsEvent event) {
        repository.updateAccount(account.getAccount(), account.toMasterAccountData());
        reporter.announceReason(event, account.getUid());
    }

    /**
     * Unlike updateCredentials, this writes with saveAccount and announces synchronously, passing
     * isChanged along.
     */
    public void updateCredentialsWithFlag(MasterAccount account, AnalyticsEvents.AnalyticsEvent event, boolean isChanged) {
        repository.saveAccount(account.getAccount(), account.toMasterAccountData());
        reporter.announceReasonSync(event, account.getUid(), isChanged);
    }

    /**
     * The adapter announces the removal and calls callback.onSuccess only after the repository
     * succeeds; failures are simply forwarded.
     */
    public void updateAccountWithCallback(MasterAccount masterAccount, Callback callback, boolean forceUpdate) {
        repository.removeAccount(masterAccount.getAccount(), new LoginCallbackAdapter(this,
                masterAccount, forceUpdate, callback));
    }

    /**
     * str is saved through updateUserInfo, not as a token, before the announcement.
     */
    public void storeToken(MasterAccount account, String str) {
        repository.updateUserInfo(account.getAccount(), str);
        reporter.announceChange(AnalyticsEvents.CoreEvent.legacyExtraDataUidRemoving, account.getUid());
    }

    public void storeStashValue(MasterAccount account, String key, String value) {
        applyStashValue(account, key, value);
        reporter.onStashUpdated();
    }

    /**
     * Announces once after the loop, even for an empty list; an exception from one account stops
     * the loop and skips the announcement.
     */
    public void storeStashValues(List<MasterAccount> accounts, String key, String value) {
        Iterator it = accounts.iterator();
        while (it.hasNext()) {
            applyStashValue((MasterAccount)it.next(), key, value);
        }

        reporter.onStashUpdated();
    }

    public void removeAccount(MasterAccount account) {
        repository.downgradeAccount(account.getAccount());
        reporter.announceChange(AnalyticsEvents.CoreEvent.accountDowngrading, account.getUid());
    }

    public void replaceToken(MasterAccount account, String token) {
        repository.updateToken(account.getAccount(), token);
        reporter.onAccountRemoved(account.getUid());
    }

    public void reportDisabledAccount(MasterAccount account) {
        if (repository.updateMasterToken(account.getAccount(), "-")) {
            reporter.announceChange(AnalyticsEvents.CoreEvent.masterTokenRemoving, account.getUid());
        }
    }

    public interface Callback {
        void onFailure(Exception e);

        void onSuccess();
    }
}
