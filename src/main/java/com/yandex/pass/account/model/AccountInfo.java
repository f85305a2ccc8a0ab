/*
 * A value object for an account: the constructor takes every property in one call, and each getter
 * returns its field as stored, with no checks, defaults or derived values. Two instances built
 * from the same arguments therefore answer every getter alike.
 */
package com.yandex.pass.account.model;

import android.accounts.Account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.account.Stash;
import com.yandex.pass.account.Uid;
import com.yandex.pass.api.PassportAccount;

import java.util.Date;

/**
 * A snapshot of a stored account, handed out through the public API.
 */
public class AccountInfo implements PassportAccount {

    /**
     * All fields are final and set only in the constructor; there are no setters.
     */
    @NonNull
    private final Uid uid;
    @NonNull
    private final String primaryDisplayName;
    @Nullable
    private final String secondaryDisplayName;
    @Nullable
    private final String avatarUrl;
    /**
     * The constructor does not derive this flag from avatarUrl, or the reverse; both come from the
     * caller.
     */
    private final boolean avatarEmpty;
    @Nullable
    private final String nativeDefaultEmail;
    private final boolean yandexoid;
    private final boolean betaTester;
    private final boolean authorized;
    @NonNull
    private final Stash stash;
    /**
     * The platform account object is stored by reference, as passed.
     */
    @NonNull
    private final Account androidAccount;
    private final int accountType;
    @Nullable
    private final String socialProviderCode;
    private final boolean hasPlus;
    @Nullable
    private final String firstName;
    @Nullable
    private final String lastName;
    /**
     * The Date is stored and returned as the very object the caller passed, so later changes to it
     * show through getBirthday.
     */
    @Nullable
    private final Date birthday;

    /**
     * Seventeen arguments in field order. The three booleans yandexoid, betaTester and authorized
     * sit side by side, as do runs of nullable strings, so swapped arguments still compile. The
     * nullness annotations are not checked here at run time.
     */
    public AccountInfo(@NonNull Uid uid, @NonNull String primaryDisplayName, @Nullable String secondaryDisplayName,
                       @Nullable String avatarUrl, boolean avatarEmpty, @Nullable String nativeDefaultEmail,
                       boolean yandexoid, boolean betaTester, boolean authorized, @NonNull Stash stash,
                       @NonNull Account androidAccount, int accountType, @Nullable String socialProviderCode,
                       boolean hasPlus, @Nullable String firstName, @Nullable String lastName,
                       @Nullable Date birthday) {
        this.uid = uid;
        this.primaryDisplayName = primaryDisplayName;
        this.secondaryDisplayName = secondaryDisplayName;
        this.avatarUrl = avatarUrl;
        this.avatarEmpty = avatarEmpty;
        this.nativeDefaultEmail = nativeDefaultEmail;
        this.yandexoid = yandexoid;
        this.betaTester = betaTester;
        this.authorized = authorized;
        this.stash = stash;
        this.androidAccount = androidAccount;
        this.accountType = accountType;
        this.socialProviderCode = socialProviderCode;
        this.hasPlus = hasPlus;
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthday = birthday;
    }

    @NonNull
    @Override
    public Uid getUid() {
        // Each getter below returns its field unchanged, null included where the field allows it.
        return uid;
    }

    @NonNull
    @Override
    public String getPrimaryDisplayName() {
        return primaryDisplayName;
    }

    @Nullable
    @Override
    public String getSecondaryDisplayName() {
        return secondaryDisplayName;
    }

    @Nullable
    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public boolean isAvatarEmpty() {
        return avatarEmpty;
    }

    @Nullable
    @Override
    public String getNativeDefaultEmail() {
        return nativeDefaultEmail;
    }

    @Override
    public boolean isYandexoid() {
        return yandexoid;
    }

    @Override
    public boolean isBetaTester() {
        return betaTester;
    }

    @Override
    public boolean isAuthorized() {
        return authorized;
    }

    @NonNull
    @Override
    public Stash getStash() {
        return stash;
    }

    @NonNull
    @Override
    public Account getAndroidAccount() {
        return androidAccount;
    }

    @Override
    public int getAccountType() {
        // Returned as the raw int given to the constructor; no mapping is done here.
        return accountType;
    }

    @Nullable
    @Override
    public String getSocialProviderCode() {
        return socialProviderCode;
    }

    @Override
    public boolean hasPlus() {
        return hasPlus;
    }

    @Nullable
    @Override
    public String getFirstName() {
        return firstName;
    }

    @Nullable
    @Override
    public String getLastName() {
        return lastName;
    }

    @Nullable
    @Override
    public Date getBirthday() {
        // The same object as stored, not a copy.
        return birthday;
    }
}
