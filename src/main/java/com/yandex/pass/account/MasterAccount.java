/*
 * Describes an account as the rest of the code reads it, plus a Factory that moves accounts
 * through an Android Bundle. Serialization goes through toMasterAccountData: each account becomes
 * an AccountRow parcelable stored under a fixed key. Reading back passes the row through
 * AccountFactory.adaptRow or adaptRows before building the account from the row's auth account. A
 * single account and a list use different keys, so a Bundle written by toBundle must be read by
 * fromBundle or fromBundleOrNull, and one written by listToBundle must be read by listFromBundle.
 */
package com.yandex.pass.account;

import android.accounts.Account;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.account.model.AccountInfo;
import com.yandex.pass.app.util.AccountFactory;

import java.util.ArrayList;
import java.util.List;

public interface MasterAccount {

    class Factory {
        /**
         * Stores one account under the single-account key, which fromBundle and fromBundleOrNull
         * read back.
         */
        @NonNull
        public static Bundle toBundle(MasterAccount masterAccount) {
            Bundle value = new Bundle();
            value.putParcelable("master-account", masterAccount.toMasterAccountData());
            return value;
        }

        @NonNull
        public static Bundle listToBundle(@NonNull List<MasterAccount> masterAccounts) {
            // An empty input still stores an empty list under the list key.
            final ArrayList<AccountRow> rows = new ArrayList<>(masterAccounts.size());
            for (MasterAccount masterAccount : masterAccounts) {
                rows.add(masterAccount.toMasterAccountData());
            }
            final Bundle value = new Bundle();
            value.putParcelableArrayList("master-accounts", rows);
            return value;
        }

        /**
         * Reverses toBundle: the stored row is adapted first, then turned into an auth account and
         * wrapped by AccountFactory.adaptAccount.
         */
        @NonNull
        public static MasterAccount fromBundle(@NonNull Bundle value) {
            final AccountRow accountRow = value.getParcelable("master-account");
            final AccountRow newRow = AccountFactory.adaptRow(accountRow);
            return AccountFactory.adaptAccount(newRow.toAuthAccount());
        }

        @NonNull
        public static List<MasterAccount> listFromBundle(@NonNull Bundle value) {
            final ArrayList<AccountRow> rows = value.getParcelableArrayList("master-accounts");
            final List<AccountRow> newRows = AccountFactory.adaptRows(rows);
            final List<MasterAccount> accounts = new ArrayList<>(newRows.size());
            for (AccountRow row : newRows) {
                accounts.add(AccountFactory.adaptAccount(row.toAuthAccount()));
            }
            return accounts;
        }

        @Nullable
        public static MasterAccount fromBundleOrNull(Bundle value) {
            // Checks the key first, so a Bundle without an account yields null instead of reaching
            // fromBundle.
            if (value.containsKey("master-account")) {
                return fromBundle(value);
            }
            return null;
        }
    }

    @NonNull
    Account getAccount();

    @NonNull
    AccountInfo getAccountInfo();

    String getLegacyAccountType();

    String getName();

    /**
     * Логин - строка каткоторого можно залогиниться
     */
    String getLogin();

    boolean isValid();

    Uid getUid();

    MasterToken getMasterToken();

    String getNativeDefaultEmail();

    int getAccountType();

    String getSocialProviderCode();

    String getPrimaryDisplayName();

    String getSecondaryDisplayName();

    String getFirstName();

    String getAvatarUrl();

    boolean isAvatarEmpty();

    String getExtraInfo();

    boolean hasPlus();

    /**
     * Produces the parcelable row that the Factory writes into bundles.
     */
    AccountRow toMasterAccountData();

    Stash getStash();

    boolean isLite();
}
