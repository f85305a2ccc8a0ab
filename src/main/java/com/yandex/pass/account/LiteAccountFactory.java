/*
 * Wraps an account stored in an older format as a MasterAccount. create() parses the JSON extra
 * data, rejects it without a positive uid, and builds the account from the name, the master token
 * and the parsed data. The display and profile getters answer from that data or return null or
 * false. getAccountType maps the stored type name to an alias code that FilterConfig compares, and
 * toFullAccount turns the account into a MasterAccountImpl once the server's user info arrives,
 * keeping the name and pin codes.
 */
package com.yandex.pass.account;

import android.accounts.Account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.account.model.AccountInfo;

import org.json.JSONException;

/**
 * An account stored by an older version: a name, a master token and the extra data (uid, display
 * name, avatar, pin codes) kept beside them; it has no user info of its own.
 */
public class LiteAccountFactory implements MasterAccount {

    @NonNull
    private final String name;
    @NonNull
    private final MasterToken masterToken;
    @NonNull
    private final Uid uid;
    @NonNull
    private final UserInfo3 userInfo;
    @NonNull
    private final String legacyAccountType;
    @Nullable
    private final String legacyAffinity;
    @NonNull
    private final Account account;

    public LiteAccountFactory(@NonNull String name, @NonNull MasterToken masterToken, @NonNull Uid uid,
                              @NonNull UserInfo3 userInfo, @NonNull String legacyAccountType,
                              @Nullable String legacyAffinity) {
        this.name = name;
        this.masterToken = masterToken;
        this.uid = uid;
        this.userInfo = userInfo;
        this.legacyAccountType = legacyAccountType;
        this.legacyAffinity = legacyAffinity;
        // The platform Account is built once here with the library's account type and the same
        // name, so getAccount returns the same instance every time.
        this.account = new Account(name, AccountTypeConstants.AccountTypeValues.accountType);
    }

    /**
     * Null when the extra data can't be read or names no uid.
     */
    @Nullable
    public static LiteAccountFactory create(@NonNull String name, @Nullable String masterTokenValue,
                                            @NonNull String legacyExtraDataBody,
                                            @Nullable String legacyAccountType,
                                            @Nullable String legacyAffinity) {
        final UserInfo3 userInfo;
        try {
            // Malformed JSON is logged and turned into null, not thrown.
            userInfo = UserInfo3.fromJson(legacyExtraDataBody);
        } catch (JSONException e) {
            Logger2.logError("from: invalid legacy extra data", e);
            return null;
        }
        // Zero and negative uids count as missing, so a uid of 0 also yields null.
        if (userInfo.uidValue == null || userInfo.uidValue <= 0) {
            Logger2.log("from: legacy account without uid");
            return null;
        }
        // A missing stored type defaults to "login", which getAccountType maps to 1.
        return new LiteAccountFactory(name, MasterToken.fromString(masterTokenValue),
                Uid.FACTORY.fromValue(userInfo.uidValue), userInfo,
                legacyAccountType != null ? legacyAccountType : "login", legacyAffinity);
    }

    @NonNull
    public UserInfo3 getUserInfo() {
        return userInfo;
    }

    @NonNull
    public UserInfo3 userInfo() {
        return userInfo;
    }

    @NonNull
    @Override
    public Account getAccount() {
        return account;
    }

    @NonNull
    @Override
    public AccountInfo getAccountInfo() {
        // Avatar and flags come from the parsed extra data; one flag is set from whether the
        // master token has a value, the same test isValid uses.
        return new AccountInfo(uid, getPrimaryDisplayName(), getSecondaryDisplayName(), userInfo.avatarUrl,
                userInfo.isAvatarEmpty, null, userInfo.hasYandexoidLogin, userInfo.isBetaTester,
                masterToken.getValue() != null, getStash(), account, getAccountType(), null, false,
                null, null, null);
    }

    @NonNull
    @Override
    public String getLegacyAccountType() {
        return legacyAccountType;
    }

    @NonNull
    @Override
    public String getName() {
        return name;
    }

    @NonNull
    @Override
    public String getLogin() {
        return name;
    }

    @Override
    public boolean isValid() {
        // Validity here means only that a token value is present; no request is made.
        return masterToken.getValue() != null;
    }

    @NonNull
    @Override
    public Uid getUid() {
        return uid;
    }

    @NonNull
    @Override
    public MasterToken getMasterToken() {
        return masterToken;
    }

    @Nullable
    @Override
    public String getNativeDefaultEmail() {
        return null;
    }

    /**
     * The alias type the stored type name stands for (the inverse of
     * MasterAccountImpl.getLegacyAccountTypeName).
     */
    @Override
    public int getAccountType() {
        // Example: "phone" gives 10 and so passes FilterConfig's phone checks; "login" or any name
        // not listed gives 1.
        switch (legacyAccountType) {
            case "social":
                return 6;
            case "phone":
                return 10;
            case "external_mail":
                return 12;
            default:
                return 1;
        }
    }

    @Nullable
    @Override
    public String getSocialProviderCode() {
        return null;
    }

    @NonNull
    @Override
    public String getPrimaryDisplayName() {
        // Falls back to the account name when the stored data has no display name.
        return userInfo.displayName != null ? userInfo.displayName : name;
    }

    @Nullable
    @Override
    public String getSecondaryDisplayName() {
        return null;
    }

    @Nullable
    @Override
    public String getFirstName() {
        return null;
    }

    @Nullable
    @Override
    public String getAvatarUrl() {
        return userInfo.avatarUrl;
    }

    @Override
    public boolean isAvatarEmpty() {
        return userInfo.isAvatarEmpty;
    }

    @Nullable
    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public boolean hasPlus() {
        return false;
    }

    @NonNull
    @Override
    public AccountRow toMasterAccountData() {
        // Writes back the row shape older versions read: the name, the token as a string or dash,
        // the type, the affinity and the re-serialized extra data, with the other columns null.
        return new AccountRow(name, masterToken.toStringOrDash(), null, null, null, null,
                legacyAccountType, legacyAffinity, userInfo.serialize());
    }

    @NonNull
    @Override
    public Stash getStash() {
        // Pin codes kept in the extra data become the stash, which toFullAccount hands on.
        return Stash.factory.fromPinCodes(userInfo.diskPinCode, userInfo.mailPinCode);
    }

    /**
     * The full account the server's user info makes of this one; the name and pin codes stay.
     */
    @NonNull
    public MasterAccountImpl toFullAccount(@NonNull UserInfo2 info) {
        // The environment comes from the uid, which create() built from the stored uid value.
        return MasterAccountImpl.createWithName(name, uid.getEnvironment(), masterToken, info, getStash());
    }

    @Override
    public boolean isLite() {
        return false;
    }
}
