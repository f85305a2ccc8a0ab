/*
 * Immutable account value built from a name, Uid, MasterToken, UserInfo2 and Stash. The
 * constructor derives three more fields from these inputs: the Android Account, using the account
 * type held in AccountTypeConstants at that moment; the legacy type string; and the linkage parsed
 * from a stash cell. Every factory method and every with-copy goes through that constructor.
 * fromStrings rebuilds an account from stored strings and toMasterAccountData writes it back, and
 * the token's dash form lets a missing token survive the round trip. The display getters choose
 * names by primary alias type and by team environment.
 */
package com.yandex.pass.account;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.account.model.AccountInfo;
import com.yandex.pass.app.util.AccountInfoMapper;

import org.json.JSONException;

public class MasterAccountImpl implements MasterAccount {

    /**
     * Built with the account type current at construction; if AccountTypeConstants changes later,
     * existing instances keep the old type.
     */
    @NonNull
    public final Account account;
    @NonNull
    public final String name;
    @NonNull
    public final Uid uid;
    @NonNull
    public final MasterToken masterToken;
    @NonNull
    public final UserInfo2 userInfo;
    @NonNull
    public final Stash stash;

    /**
     * Always derived by getLegacyAccountTypeName, never passed in.
     */
    @NonNull
    public final String legacyAccountType;

    /**
     * Parsed from the stash cell passport_linkage and left out of equals and hashCode.
     */
    @NonNull
    public final ScopePermissions linkage;

    public MasterAccountImpl(@NonNull String accountName,
                             @NonNull Uid uid,
                             @NonNull MasterToken masterToken,
                             @NonNull UserInfo2 userInfo,
                             @NonNull Stash stash) {
        // The account type is read from the mutable constant here, so a custom type set by
        // PassportInitializer applies only to accounts built after that assignment.
        account = new Account(accountName, AccountTypeConstants.AccountTypeValues.accountType);
        this.name = accountName;
        this.uid = uid;
        this.masterToken = masterToken;
        this.userInfo = userInfo;
        this.stash = stash;
        this.legacyAccountType = getLegacyAccountTypeName(userInfo.primaryAliasType, uid.getEnvironment().isTeam());
        this.linkage = ScopePermissions.parse(stash.getCell("passport_linkage"));
    }

    /**
     * Unlike createWithName, the name is computed by buildDisplayName; backendName only matters
     * for alias type 10 outside team environments.
     */
    @NonNull
    public static MasterAccountImpl createForEnvironment(@NonNull Environment currentEnvironment,
                                                         @NonNull MasterToken masterToken,
                                                         @NonNull UserInfo2 userInfo,
                                                         @NonNull Stash stash,
                                                         @Nullable String backendName) {
        long userId = userInfo.uidValue;
        Uid uid = Uid.FACTORY.create(currentEnvironment, userId);
        String accountName = MasterAccountImpl.buildDisplayName(uid, userInfo, backendName);
        return new MasterAccountImpl(accountName, uid, masterToken, userInfo, stash);
    }

    @NonNull
    public static MasterAccountImpl createWithDefaultStash(@NonNull Environment environment,
                                                           @NonNull MasterToken masterToken,
                                                           @NonNull UserInfo2 userInfo,
                                                           @Nullable String backendName) {
        // Same as createForEnvironment, with an empty stash from Stash.factory.createEmpty.
        return createForEnvironment(environment, masterToken, userInfo, Stash.factory.createEmpty(), backendName);
    }

    @NonNull
    public static MasterAccountImpl createWithName(@NonNull String accountName,
                                                   @NonNull Environment environment,
                                                   @NonNull MasterToken masterToken,
                                                   @NonNull UserInfo2 userInfo,
                                                   @NonNull Stash stash) {
        // Keeps the caller's name as is; only the Uid is rebuilt from the environment and
        // userInfo.uidValue.
        long userId = userInfo.uidValue;
        Uid uid = Uid.FACTORY.create(environment, userId);
        return new MasterAccountImpl(accountName, uid, masterToken, userInfo, stash);
    }

    /**
     * Rebuilds an account from its stored string columns and returns null only when the uid does
     * not parse or userInfo is not valid JSON. Other faults are tolerated: an absent, empty or "-"
     * token becomes a token with no value, so isValid is false. A missing or unparseable stash
     * becomes empty, and unparseable legacyExtraData is skipped.
     */
    @Nullable
    public static MasterAccountImpl fromStrings(@NonNull String accountName,
                                                @Nullable String masterToken,
                                                @NonNull String uid,
                                                @NonNull String userInfo,
                                                @Nullable String userInfoCacheKey,
                                                @Nullable String stash,
                                                @Nullable String legacyExtraData) {
        final Uid parsedUid = Uid.FACTORY.fromString(uid);
        if (parsedUid == null) {
            Logger2.log("from: unknown uid");
            return null;
        }
        final MasterToken parsedToken = MasterToken.fromString(masterToken);
        final UserInfo2 parsedUserInfo;
        try {
            parsedUserInfo = UserInfo2.Parser2.parseWithPrefix(userInfo, userInfoCacheKey);
        } catch (JSONException e) {
            Logger2.logError("from: invalid json", e);
            return null;
        }

        Stash parsedStash = null;
        if (!TextUtils.isEmpty(stash)) {
            try {
                parsedStash = Stash.factory.fromJson(stash);
            } catch (JSONException ignored) {
                // ignore
            }
        }
        parsedStash = parsedStash == null ? Stash.factory.createEmpty() : parsedStash;

        // Pin codes from the legacy extra data are written into the stash as disk_pin_code and
        // mail_pin_code, on top of the parsed or empty stash, where toUserSnapshot later reads
        // them.
        UserInfo3 userInfo3 = null;
        if (legacyExtraData != null) {
            try {
                userInfo3 = UserInfo3.fromJson(legacyExtraData);
            } catch (JSONException ignored) {
                // ignore
            }
            if (userInfo3 != null) {
                if (userInfo3.diskPinCode != null) {
                    parsedStash = parsedStash.withCell("disk_pin_code", userInfo3.diskPinCode, false);
                }
                if (userInfo3.mailPinCode != null) {
                    parsedStash = parsedStash.withCell("mail_pin_code", userInfo3.mailPinCode, false);
                }
            }
        }

        return new MasterAccountImpl(accountName, parsedUid, parsedToken, parsedUserInfo, parsedStash);
    }

    /**
     * Copies go through the constructor, so legacyAccountType and linkage are recomputed from the
     * new userInfo or stash rather than carried over.
     */
    @NonNull
    public MasterAccountImpl withUserInfo(@NonNull UserInfo2 userInfo) {
        return new MasterAccountImpl(name, uid, masterToken, userInfo, stash);
    }

    @NonNull
    public MasterAccountImpl withNameAndStash(@NonNull String name, @NonNull Stash stash) {
        return new MasterAccountImpl(name, uid, masterToken, userInfo, stash);
    }

    /**
     * The team environment wins over the alias type. Otherwise 6, 10 and 12 map to their own
     * strings, and every other value, unknown ones included, maps to login. Example: type 12
     * outside team gives external_mail, while type 12 inside team gives team.
     */
    @NonNull
    public static String getLegacyAccountTypeName(int accountType, boolean isTeam) {
        if (isTeam) {
            return "team";
        }
        switch (accountType) {
            default:
                return "login";
            case 6:
                return "social";
            case 10:
                return "phone";
            case 12:
                return "external_mail";
        }
    }

    /**
     * Builds the account name in three steps: a base name chosen by environment and alias type, a
     * marker suffix for types 12 and 5, then a [TS] or [RC] prefix for testing and RC
     * environments. Example: type 6 with display name Ann and uid value 42 in TESTING gives "[TS]
     * Ann #42".
     */
    @NonNull
    public static String buildDisplayName(@NonNull Uid uid, @NonNull UserInfo2 userInfo, @Nullable String requestedName) {
        final String name;
        final Environment environment = uid.getEnvironment();

        final int type = userInfo.primaryAliasType;
        // Team accounts always use the normalized login plus the team domain suffix, whatever
        // their type.
        if (environment.isTeam()) {
            name = userInfo.normalizedDisplayLogin + "@yandex-team.ru";
        } else {
            switch (type) {
                case 1:
                case 5:
                case 7:
                case 12:
                    name = userInfo.normalizedDisplayLogin;
                    break;
                case 6:
                    name = userInfo.displayName + " #" + uid.getValue();
                    break;
                case 10:
                    // Type 10 takes the caller-supplied name, which may be null.
                    name = requestedName;
                    break;
                default:
                    name = null;
            }
        }
        final String displayName;
        // A null or empty base name, including one from types the switch does not list, falls back
        // to userInfo.displayName.
        if (name == null || name.isEmpty()) {
            displayName = userInfo.displayName;
        } else {
            displayName = name;
        }
        String result;
        // The suffix switch checks the alias type even for team accounts, so a team account of
        // type 12 still gets the ✉ suffix.
        switch (type) {
            case 12:
                result = displayName + " ✉";
                break;
            case 5:
                result = displayName + " \ufe6b";
                break;
            default:
                result = displayName;
                break;
        }
        // TESTING and TESTING_STABLE share the [TS] prefix; production and every other environment
        // get no prefix.
        if (environment.equals(Environment.TESTING) || environment.equals(Environment.TESTING_STABLE)) {
            result = "[TS] " + result;
        } else if (environment.equals(Environment.RC)) {
            result = "[RC] " + result;
        }
        return result;
    }

    @Override
    public String getName() {
        return name;
    }

    @Nullable
    @Override
    public String getLogin() {
        // The type checks run before the team check, so a team account of type 10, 6 or 12 returns
        // the name or an empty string rather than the team login. A null login becomes an empty
        // string only in the last branch.
        final int displayLoginType = userInfo.primaryAliasType;
        if (displayLoginType == 10) {
            return name;
        } else if (displayLoginType == 6
                || displayLoginType == 12) {
            return "";
        } else if (uid.getEnvironment().isTeam()) {
            return userInfo.normalizedDisplayLogin + "@yandex-team.ru";
        } else {
            final String login = userInfo.normalizedDisplayLogin;
            return login == null ? "" : login;
        }
    }

    @Override
    public boolean isValid() {
        // A token read from "-" or an empty string has no value, so such accounts report invalid.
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
        return userInfo.nativeDefaultEmail;
    }

    @Override
    public int getAccountType() {
        return userInfo.primaryAliasType;
    }

    @Nullable
    @Override
    public String getSocialProviderCode() {
        String socialProviderCode = userInfo.socialProviderCode;
        // Only type-12 accounts fall back to the stash cell mailish_social_code when userInfo has
        // no provider code; the result can still be null.
        if (socialProviderCode == null && isMailAccount()) {
            socialProviderCode = stash.getCell("mailish_social_code");
        }
        return socialProviderCode;
    }


    @Override
    public String getPrimaryDisplayName() {
        // The team check comes first. After it, type 10 uses the account name, which
        // buildDisplayName took from the requested name, and all other types show
        // userInfo.displayName.
        if (uid.getEnvironment().isTeam()) {
            return userInfo.normalizedDisplayLogin + "@yandex-team.ru";
        }
        final int loginType = userInfo.primaryAliasType;
        if (loginType == 10) {
            return name;
        } else {
            return userInfo.displayName;
        }
    }

    @Nullable
    @Override
    public String getSecondaryDisplayName() {
        // Gives a second line only for types 1, 5 and 7 outside team. It prefers the email, then
        // the login, each only when it differs from the display name. Example: display Ann, email
        // equal to Ann and login ann give ann; if the login were also Ann, the result is null.
        if (uid.getEnvironment().isTeam()) {
            return null;
        }
        final int loginType = userInfo.primaryAliasType;
        String result = null;
        if (loginType == 1 ||
                loginType == 5 ||
                loginType == 7) {
            String display = userInfo.displayName;
            String email = userInfo.nativeDefaultEmail;
            String login = userInfo.normalizedDisplayLogin;
            if (email != null && !email.equals(display)) {
                result = email;
            } else if (login != null && !login.equals(display)) {
                result = login;
            }
        }
        return result;
    }

    @NonNull
    @Override
    public String getFirstName() {
        return userInfo.firstName;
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
        return userInfo.displayLogin;
    }

    @Override
    public boolean hasPlus() {
        return userInfo.hasPlus;
    }

    @Override
    public boolean isLite() {
        return userInfo.hasPassword;
    }

    @NonNull
    @Override
    public AccountInfo getAccountInfo() {
        // Takes the display values from the getters above, so the info object matches
        // getPrimaryDisplayName and getSecondaryDisplayName; the token flag is true only when the
        // token has a value.
        return new AccountInfo(
                uid,
                getPrimaryDisplayName(),
                getSecondaryDisplayName(),
                userInfo.avatarUrl,
                userInfo.isAvatarEmpty,
                userInfo.nativeDefaultEmail,
                userInfo.hasYandexoidLogin(),
                userInfo.isBetaTester,
                masterToken.getValue() != null,
                stash,
                account,
                getAccountType(),
                getSocialProviderCode(),
                userInfo.hasPlus,
                userInfo.firstName,
                userInfo.lastName,
                AccountInfoMapper.map(userInfo.birthday)
        );
    }

    @SuppressLint("VisibleForTests")
    @NonNull
    @Override
    public AccountRow toMasterAccountData() {
        // Writes the columns that fromStrings reads. A missing token is stored as "-", which
        // MasterToken.fromString turns back into a token with no value.
        return new AccountRow(
                name,
                masterToken.toStringOrDash(),
                uid.serialize(),
                userInfo.toJson(),
                userInfo.cacheKey(),
                stash.toJson(),
                legacyAccountType,
                uid.getEnvironment().getLegacyAffinity(),
                toUserSnapshot().serialize());
    }

    /**
     * For team accounts the snapshot's display name is the normalized login with the team suffix.
     * Pin codes come from the stash cells that fromStrings fills from legacy data.
     */
    @NonNull
    public UserInfo3 toUserSnapshot() {
        long userId = userInfo.uidValue;
        String displayName;
        if (uid.getEnvironment().isTeam()) {
            displayName = userInfo.normalizedDisplayLogin + "@yandex-team.ru";
        } else {
            displayName = userInfo.displayName;
        }
        return new UserInfo3(
                userId, displayName,
                userInfo.avatarUrl, userInfo.isAvatarEmpty, userInfo.hasYandexoidLogin(), userInfo.isBetaTester,
                stash.getValue("disk_pin_code"), stash.getValue("mail_pin_code"),
                0);
    }

    public int getFlags() {
        return userInfo.xTokenIssuedAt;
    }

    @NonNull
    @Override
    public Account getAccount() {
        return account;
    }

    @NonNull
    @Override
    public String getLegacyAccountType() {
        return legacyAccountType;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        // Requires the exact class, so a subclass instance never equals a MasterAccountImpl.
        if (o == null || MasterAccountImpl.class != o.getClass()) return false;

        MasterAccountImpl that = (MasterAccountImpl) o;

        // Compares every stored field except the derived linkage, the same fields hashCode
        // combines.
        if (!account.equals(that.account)) return false;
        if (!name.equals(that.name)) return false;
        if (!uid.equals(that.uid)) return false;
        if (!masterToken.equals(that.masterToken)) return false;
        if (!userInfo.equals(that.userInfo)) return false;
        if (!stash.equals(that.stash)) return false;
        return legacyAccountType.equals(that.legacyAccountType);

    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals, in the same order, with the usual 31 multiplier.
        int result = account.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + uid.hashCode();
        result = 31 * result + masterToken.hashCode();
        result = 31 * result + userInfo.hashCode();
        result = 31 * result + stash.hashCode();
        result = 31 * result + legacyAccountType.hashCode();
        return result;
    }

    @NonNull
    public ScopePermissions getLinkage() {
        return linkage;
    }

    @NonNull
    public UserInfo2 getUserInfo() {
        return userInfo;
    }

    @NonNull
    @Override
    public Stash getStash() {
        return stash;
    }

    public boolean isMailAccount() {
        // Type 12 is the same value that buildDisplayName, getLogin and getSocialProviderCode
        // treat specially.
        return getAccountType() == 12;
    }

    @Override
    public String toString() {
        return MasterAccountImpl.class.getSimpleName() + "{" +
                "account=" + account +
                ", name='" + name + '\'' +
                ", uid=" + uid +
                ", masterToken=" + masterToken +
                ", userInfo=" + userInfo +
                ", stash=" + stash +
                ", legacyAccountType='" + legacyAccountType + '\'' +
                '}';
    }
}
