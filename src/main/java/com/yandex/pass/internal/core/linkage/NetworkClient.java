/*
 * Picks a linking partner for an account from a single accounts snapshot. findFullAccount throws
 * when the uid is not on the device and returns null when that account is not a MasterAccountImpl.
 * Otherwise it walks the snapshot's master accounts in order and returns the first other
 * MasterAccountImpl whose uid the account's linkage allows at the clock's current time.
 */
package com.yandex.pass.internal.core.linkage;

import com.yandex.pass.account.AccountsSnapshot;
import com.yandex.pass.account.Clock;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.MasterAccountImpl;
import com.yandex.pass.account.ScopePermissions;
import com.yandex.pass.account.Uid;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.api.exception.PassportAccountNotFoundException;

/**
 * Finds the account on the device that the given account may be offered to link with: a full
 * account whose uid the given account's linkage allows at this time.
 */
public class NetworkClient {
    private final AccountsRetriever accountsRetriever;
    private final Clock clock;

    public NetworkClient(AccountsRetriever accountsRetriever, Clock clock) {
        this.accountsRetriever = accountsRetriever;
        this.clock = clock;
    }

    public MasterAccountImpl findFullAccount(Uid uid) throws PassportAccountNotFoundException {
        AccountsSnapshot snapshot = accountsRetriever.retrieve();
        MasterAccount account = snapshot.findAccount(uid);
        if (account == null) {
            throw new PassportAccountNotFoundException(uid);
        }
        if (!(account instanceof MasterAccountImpl)) {
            return null;
        }
        ScopePermissions linkage = ((MasterAccountImpl) account).getLinkage();
        // The first match wins, so with two allowed accounts the one earlier in the snapshot is
        // returned. The uid check keeps the account from matching itself, and null means no
        // candidate.
        for (MasterAccount other : snapshot.getMasterAccounts()) {
            if (other instanceof MasterAccountImpl && !other.getUid().equals(uid)
                    && linkage.isAllowedFor(other.getUid(), clock.getCurrentTime())) {
                return (MasterAccountImpl) other;
            }
        }
        return null;
    }
}
