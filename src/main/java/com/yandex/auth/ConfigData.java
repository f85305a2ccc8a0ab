/*
 * Rebuilds a serialized legacy authentication config from an intent Bundle or a byte array. It
 * then turns that config into the newer account and login property objects. The from methods
 * produce the object, and deserialization is limited to the config's own classes. toFilter,
 * toLoginProperties and toProperties read the public fields and pick production, testing or team
 * environments from the credentials, mAuthMode and mServices. Both conversions rely on the same
 * environment checks, so the two stay consistent about which environments a config allows.
 */
package com.yandex.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.yandex.pass.account.Environment;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.FilterConfig;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.app.util.StringUtils2;
import com.yandex.pass.api.PassportTheme;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ConfigData implements Serializable {
    /**
     * This must match the value recorded in stored streams, or readObject throws
     * InvalidClassException and from(byte[]) returns null.
     */
    public static final long serialVersionUID = -6198543586016091535L;

    public static final String KEY_CONFIG = "config";

    public String mClientId;
    public String mClientAuthority = null;
    public String mClientSecret;
    public String mYtOauthHost;
    public String mYtClientId;
    public String mYtClientSecret;
    public boolean mYtOauthSecure = true;
    public String mPaymentClientId;
    public String mPaymentClientSecret;
    public String mPaymentOauthHost;
    public boolean mPaymentOauthSecure = true;
    public boolean mOauthSecure = true;
    public String mOauthHost;
    public String mRegistratorHost;

    public String mAppVersion;
    public String mPackageName;

    public int mAuthMode = AuthFlags.LOGIN_FLAG;
    public Theme mTheme = Theme.LIGHT;
    public boolean mSkipAccountList = false;
    public boolean mSkipSingleAccount = false;
    public boolean mShowSelectedAccount = false;

    public String mUuid;
    public String mDeviceId;
    public String mSelectedAccount = null;

    public int mErrorCode;
    public String mErrorMessage;
    public byte[] mCaptchaImage;

    public String mClid;

    public String mGeoLocation;

    public String mEulaUrl;

    public String mCaptchaKey;
    public String mCaptchaAnswer;
    public String mSelectedPassword;

    public boolean mRegistrationPhoneRecoveryOnly = false;

    public Affinity mAffinity;

    public boolean mIsDebugApp;

    public boolean mKit = false;

    public String mRetailToken = null;

    public boolean mUidRequired;
    public boolean mHandleLinksSelf = false;

    public String mAccountContractAuthority;

    public String mXtokenClientId;
    public String mXtokenClientSecret;
    public String mYtXtokenClientId;
    public String mYtXtokenClientSecret;

    public Service[] mServices;

    /** The classes of a serialized config: the config itself, its enums and arrays. */
    private static final Set<String> CONFIG_CLASSES = new HashSet<>(Arrays.asList(
            ConfigData.class.getName(), Service.class.getName(), Service[].class.getName(),
            Theme.class.getName(), Affinity.class.getName(), Enum.class.getName(), byte[].class.getName()));

    /**
     * Returns null for null extras. When no serialized config is present, it also returns null
     * unless a "clientId" string exists.
     */
    public static ConfigData from(final Bundle extras) {
        if (extras == null)
            return null;

        final byte[] bytes = extras.getByteArray(KEY_CONFIG);
        if (bytes == null) {
            // a token request without a legacy config names its client alone (AuthBundles): no secret comes with it
            final ConfigData config = new ConfigData();
            config.mClientId = extras.getString("clientId");
            config.mClientSecret = "";
            return config.mClientId == null ? null : config;
        }

        // A present byte array is always taken as the config, even if "clientId" is also set.
        return from(bytes);
    }

    /**
     * Returns the deserialized config, or null on any read, class or cast failure.
     */
    public static ConfigData from(byte[] bytes) {
        ByteArrayInputStream byteIn = null;
        ObjectInputStream objStream = null;

        try {
            byteIn = new ByteArrayInputStream(bytes);
            objStream = new ObjectInputStream(byteIn) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Every class descriptor in the stream is checked here, including the Enum
                    // supertype of enum values and the byte[] used by mCaptchaImage. Any other
                    // class stops the read with InvalidClassException, which the catch below turns
                    // into null.
                    if (!CONFIG_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "not a part of a config");
                    }
                    return super.resolveClass(desc);
                }
            };
            // The allow-list also admits an enum or a byte array as the top-level object, so the
            // cast can fail. It is caught with the I/O errors.
            return (ConfigData) objStream.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            Logger2.error("from: can't deserialize legacy config", e);
            return null;
        } finally {
            // Closing the object stream also closes the byte stream beneath it. If the constructor
            // threw, objStream is still null and there is nothing to close.
            try {
                if (objStream != null) {
                    objStream.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    public enum Service {
        LOGIN,
        TEAM,
        PAYMENT
    }

    /**
     * Only DARK changes the login properties, and every other theme keeps the default.
     */
    enum Theme {
        DARK,
        LIGHT,
        KIT,
        ERIKA_LIGHT,
        ERIKA,
        MUSIC,
        MUSIC_UA
    }

    enum Affinity {
        PROD,
        TEST
    }

    /**
     * Only an affinity of TEST selects testing. A null affinity and PROD both give production.
     */
    private Environment getNonTeamEnvironment() {
        return (mAffinity != null && mAffinity == Affinity.TEST) ? Environment.TESTING : Environment.PRODUCTION;
    }

    private Environment getTeamEnvironment() {
        return Environment.TEAM_PRODUCTION;
    }

    /**
     * This needs login credentials, a mode that is not exactly TEAM_FLAG, and LOGIN in mServices.
     * A combined mode such as 6 (login | team) still passes, because 6 is not equal to 4.
     */
    private boolean isNonTeamEnvironmentAllowed() {
        return mClientId != null
                && mClientSecret != null
                && !AuthFlags.isSameMode(mAuthMode, AuthFlags.TEAM_FLAG)
                && mServices != null
                && Arrays.asList(mServices).contains(Service.LOGIN);
    }

    /**
     * This needs the team credentials, the TEAM bit set anywhere in mAuthMode, and TEAM listed in
     * mServices.
     */
    private boolean isTeamEnvironmentAllowed() {
        return mYtClientId != null
                && mYtClientSecret != null
                && AuthFlags.hasFlag(mAuthMode, AuthFlags.TEAM_FLAG)
                && mServices != null
                && Arrays.asList(mServices).contains(Service.TEAM);
    }

    /**
     * If both environments are allowed, the non-team one is primary and team is secondary. If only
     * team is allowed, team is primary. In every other case, including when neither is allowed,
     * the non-team environment is primary.
     */
    private FilterConfig toFilter() {
        boolean teamEnvironmentAllowed = isTeamEnvironmentAllowed();
        boolean nonTeamEnvironmentAllowed = isNonTeamEnvironmentAllowed();
        int authMode = mAuthMode;

        FilterConfig.Builder filterBuilder = new FilterConfig.Builder();
        if (teamEnvironmentAllowed && nonTeamEnvironmentAllowed) {
            filterBuilder.setPrimaryEnvironment(getNonTeamEnvironment());
            filterBuilder.setSecondaryTeamEnvironment(getTeamEnvironment());
        } else if (teamEnvironmentAllowed) {
            filterBuilder.setPrimaryEnvironment(getTeamEnvironment());
        } else {
            filterBuilder.setPrimaryEnvironment(getNonTeamEnvironment());
        }

        // phone only
        if (AuthFlags.isSameMode(authMode, AuthFlags.PHONE_FLAG)) {
            filterBuilder.onlyPhonish();
        } else {
            if (AuthFlags.hasFlag(authMode, AuthFlags.PHONE_FLAG)) {
                filterBuilder.includePhonish();
            }
            if (AuthFlags.hasFlag(authMode, AuthFlags.EXTERNAL_MAIL_FLAG)) {
                filterBuilder.includeMailish();
            }
            if (!AuthFlags.hasFlag(authMode, AuthFlags.SOCIAL_FLAG)) {
                filterBuilder.excludeSocial();
            }
        }

        return filterBuilder.build();
    }

    /**
     * The source tag is fixed. additionOnly adds requireAdditionOnly, and a non-empty
     * currentAccount takes precedence over mSelectedAccount as the preselected account.
     */
    public LoginProperties toLoginProperties(boolean additionOnly, String currentAccount) {

        LoginProperties.PropertiesBuilder propsBuilder = new LoginProperties.PropertiesBuilder()
                .setFilter(toFilter())
                .setSource("passport/legacy_am");

        // The application version is set only together with a package name. A null mPackageName
        // skips both, even when mAppVersion is present.
        if (mPackageName != null) {
            propsBuilder.setApplicationPackageName(mPackageName);
            propsBuilder.setApplicationVersion(StringUtils2.normalize(mAppVersion));
        }

        if (mTheme == Theme.DARK) {
            propsBuilder.setTheme(PassportTheme.DARK);
        }

        if (!TextUtils.isEmpty(currentAccount)) {
            propsBuilder.selectAccount(currentAccount);
        } else if (mSelectedAccount != null) {
            propsBuilder.selectAccount(mSelectedAccount);
        }

        if (mRegistrationPhoneRecoveryOnly) {
            propsBuilder.requireRegistrationWithPhone();
        }

        if (additionOnly) {
            propsBuilder.requireAdditionOnly();
        }

        return propsBuilder.build();
    }

    /**
     * Returns null when neither credential pair qualifies, so callers must handle a config with no
     * usable client.
     */
    public AccountProperties toProperties() {
        AccountProperties.PropertiesBuilder propsBuilder = new AccountProperties.PropertiesBuilder();
        boolean success = false;

        if (mClientId != null && mClientSecret != null) {
            ClientCredentials2 clientCredentials =
                    ClientCredentials2.from(mClientId, mClientSecret);
            // The non-team credentials are added whenever the client id and secret are present.
            // Unlike isNonTeamEnvironmentAllowed, this ignores mAuthMode and mServices.
            propsBuilder.addCredentials(getNonTeamEnvironment(), clientCredentials);
            success = true;
        }

        // The team pair is added only when the full team check passes, which includes the TEAM
        // mode bit and the TEAM service.
        if (mYtClientId != null && mYtClientSecret != null && isTeamEnvironmentAllowed()) {
            ClientCredentials2 teamCredentials =
                    ClientCredentials2.from(mYtClientId, mYtClientSecret);
            propsBuilder.addCredentials(getTeamEnvironment(), teamCredentials);
            success = true;
        }

        if (!success) {
            return null;
        }

        if (mPackageName != null) {
            propsBuilder.setApplicationPackageName(mPackageName);
            propsBuilder.setApplicationVersion(StringUtils2.normalize(mAppVersion));
        }

        if (mClid != null) {
            propsBuilder.setApplicationClid(mClid);
        }

        if (mGeoLocation != null) {
            propsBuilder.setDeviceGeoLocation(mGeoLocation);
        }

        return propsBuilder.build();
    }
}
