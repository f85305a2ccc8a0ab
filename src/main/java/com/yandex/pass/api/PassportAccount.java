/*
 * Describes one account as the public API hands it to a host app: its uid, the names and avatar it
 * shows, flags about the account, and the Android account behind it.
 */
package com.yandex.pass.api;

import android.accounts.Account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A signed-in account as the public API shows it.
 */
public interface PassportAccount {
    @NonNull
    PassportUid getUid();

    @NonNull
    String getPrimaryDisplayName();

    @Nullable
    String getSecondaryDisplayName();

    @Nullable
    String getAvatarUrl();

    boolean isAvatarEmpty();

    @Nullable
    String getNativeDefaultEmail();

    boolean isYandexoid();

    boolean isBetaTester();

    boolean isAuthorized();

    /**
     * Read-only: values are read by cell name here and written through PassportApi.stashValue.
     */
    @NonNull
    PassportStash getStash();

    @NonNull
    Account getAndroidAccount();

    int getAccountType();

    @Nullable
    String getSocialProviderCode();

    boolean hasPlus();

    @Nullable
    String getFirstName();

    @Nullable
    String getLastName();

    @Nullable
    java.util.Date getBirthday();
}
