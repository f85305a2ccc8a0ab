package com.yandex.pass.account.update;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.account.AccountRow;

/**
 * Writes the accounts of our type into the system account manager: the master token is the
 * account's password, the rest goes to user data under the keys AccountsRetriever reads.
 */
public class AccountManagerWrapper {

    @NonNull
    private final AccountManager accountManager;

    public AccountManagerWrapper(@NonNull AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * False when an account of that name is already there; nothing is written then.
     */
    public boolean addAccount(@NonNull AccountRow row) {
        Bundle userData = new Bundle();
        userData.putString("uid", row.getUidString());
        userData.putString("user-info-body", row.getUserInfoBody());
        userData.putString("user-info-meta", row.getUserInfoMeta());
        userData.putString("stash-body", row.getStashBody());
        userData.putString("account-type", row.getLegacyAccountType());
        userData.putString("affinity", row.getLegacyAffinity());
        userData.putString("extra-data", row.getLegacyExtraDataBody());
        // An absent value reads back as null all the same; some account managers refuse null ones.
        for (String key : new ArrayList<>(userData.keySet())) {
            if (userData.getString(key) == null) {
                userData.remove(key);
            }
        }
        return accountManager.addAccountExplicitly(row.toAccount(), row.getMasterTokenValue(), userData);
    }

    public boolean containsAccount(@NonNull Account account) {
        for (Account each : accountManager.getAccountsByType(account.type)) {
            if (each.name.equals(account.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the stored token differed and was replaced.
     */
    public boolean updateMasterToken(@NonNull Account account, @Nullable String masterTokenValue) {
        if (TextUtils.equals(accountManager.getPassword(account), masterTokenValue)) {
            return false;
        }
        accountManager.setPassword(account, masterTokenValue);
        return true;
    }

    /**
     * Rewrites the user info meta (retrieval time and eTag) and keeps the body.
     */
    public void updateToken(@NonNull Account account, @Nullable String userInfoMeta) {
        accountManager.setUserData(account, "user-info-meta", userInfoMeta);
    }

    public void updateAccount(@NonNull Account account, @NonNull AccountRow row) {
        accountManager.setPassword(account, row.getMasterTokenValue());
        accountManager.setUserData(account, "uid", row.getUidString());
        accountManager.setUserData(account, "user-info-body", row.getUserInfoBody());
        accountManager.setUserData(account, "user-info-meta", row.getUserInfoMeta());
        accountManager.setUserData(account, "stash-body", row.getStashBody());
        accountManager.setUserData(account, "account-type", row.getLegacyAccountType());
        accountManager.setUserData(account, "affinity", row.getLegacyAffinity());
        accountManager.setUserData(account, "extra-data", row.getLegacyExtraDataBody());
    }

    /**
     * Like updateAccount, but keeps an already stored token when the row brings none.
     */
    public void saveAccount(@NonNull Account account, @NonNull AccountRow row) {
        String stored = accountManager.getPassword(account);
        updateAccount(account, row);
        if (row.getMasterTokenValue() == null && stored != null) {
            accountManager.setPassword(account, stored);
        }
    }

    /**
     * Writes the legacy extra data (uid, display name, pin codes) kept beside the account.
     */
    public void updateUserInfo(@NonNull Account account, @Nullable String legacyExtraDataBody) {
        accountManager.setUserData(account, "extra-data", legacyExtraDataBody);
    }

    public void updateStash(@NonNull Account account, @Nullable String stashBody) {
        accountManager.setUserData(account, "stash-body", stashBody);
    }

    /**
     * Drops the full-account part; what is left reads back as a lite account.
     */
    public void downgradeAccount(@NonNull Account account) {
        accountManager.setUserData(account, "uid", null);
        accountManager.setUserData(account, "user-info-body", null);
        accountManager.setUserData(account, "user-info-meta", null);
        accountManager.setUserData(account, "stash-body", null);
    }

    public void removeAccount(@NonNull Account account, @NonNull AccountUseCase.Callback callback) {
        if (accountManager.removeAccountExplicitly(account)) {
            callback.onSuccess();
        } else {
            callback.onFailure(new AccountException());
        }
    }
}
