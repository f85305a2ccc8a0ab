/*
 * Builds the result Bundles that an Android account authenticator hands back to AccountManager:
 * error, token and boolean bundles, plus intent bundles that send the user to RouterActivity for
 * relogin or for a system add-account. authTokenBundle ties these together. It validates the
 * request, turns options into ConfigData and AccountProperties, and looks the account up through
 * AccountsRetriever. It then asks BinderFactory for a token, mapping each failure to an error
 * bundle or a relogin intent.
 */
package com.yandex.pass.auth.bundles;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.yandex.auth.ConfigData;
import com.yandex.pass.R;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.internal.core.tokens.BinderFactory;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.app.util.AppInfo;
import com.yandex.pass.internal.ui.router.RouterActivity;

import java.io.IOException;

import org.json.JSONException;

public class AuthBundles {

    public static final String CONFIG = "config";

    /**
     * The code and message go under AccountManager's standard error keys, so the caller sees a
     * failed request.
     */
    public static Bundle errorBundle(int errorCode, String message) {
        final Bundle bundle = new Bundle();
        bundle.putInt(AccountManager.KEY_ERROR_CODE, errorCode);
        bundle.putString(AccountManager.KEY_ERROR_MESSAGE, message);
        return bundle;
    }

    public static Bundle tokenBundle(Account account, String token) {
        final Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_AUTHTOKEN, token);
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        return bundle;
    }

    /**
     * A bundle holding KEY_INTENT tells AccountManager to launch that intent instead of returning
     * a token; the account name is passed as an extra on the intent.
     */
    public static Bundle reloginBundle(Context context, Account account) {
        final Intent intent = RouterActivity.createIntent(context);
        intent.setAction("com.yandex.auth.intent.RELOGIN");
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);

        return bundle;
    }

    /**
     * Uses the same KEY_INTENT pattern as reloginBundle, but the extra is the
     * AccountAuthenticatorResponse rather than an account name.
     */
    public static Bundle systemAddAccountBundle(Context context, AccountAuthenticatorResponse response) {
        final Intent intent = RouterActivity.createIntent(context);
        intent.setAction("com.yandex.pass.ACTION_SYSTEM_ADD_ACCOUNT");
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    /**
     * Checks run in a fixed order and the first failure wins: empty type, unreadable config,
     * missing properties, unknown account, absent master token, no network, then no credentials
     * for the account's environment. options must not be null, and this method may add a key to
     * it.
     */
    public static Bundle authTokenBundle(Context context, AccountsRetriever accountsRetriever,
                                         BinderFactory binderFactory, AccountAuthenticatorResponse response,
                                         Account account, String authTokenType, Bundle options) {
        if (TextUtils.isEmpty(authTokenType)) {
            return AuthBundles.errorBundle(AccountManager.ERROR_CODE_BAD_REQUEST,
                    "empty authTokenType for account " + account);
        }

        if (!options.containsKey(CONFIG)) {
            // without a config the token type is taken as the client id
            options.putString("clientId", authTokenType);
        }

        // ConfigData.from reads options, including any clientId added just above; a null result
        // means the bundle could not be turned into a config.
        final ConfigData configuration = ConfigData.from(options);
        if (configuration == null) {
            return AuthBundles.errorBundle(103,
                    "can't deserialize config");
        }

        final AccountProperties properties = configuration.toProperties();
        if (properties == null) {
            return AuthBundles.errorBundle(200,
                    "empty clientId and clientSecret");
        }

        // A missing account yields code 104 with the incorrect-password message. An account whose
        // master token has no value gets a relogin intent instead of an error.
        final MasterAccount masterAccount = accountsRetriever.retrieve().findAccount(account);
        if (masterAccount == null) {
            Logger2.log(account + " not found in system");
            return AuthBundles.errorBundle(104,
                    context.getString(R.string.passport_login_incorrect_password));

        } else if (masterAccount.getMasterToken().getValue() == null) {
            Logger2.log(account + " not authorized, go to login activity");
            return reloginBundle(context, account);
        }

        if (!AppInfo.hasNetwork(context)) {
            return AuthBundles.errorBundle(AccountManager.ERROR_CODE_NETWORK_ERROR,
                    context.getString(R.string.passport_error_network));
        }

        // Credentials are chosen by the environment of the account's uid, so properties without an
        // entry for that environment end with code 103.
        final ClientCredentials2 clientCredentials = properties.getClientCredentials(masterAccount
                .getUid().getEnvironment());

        if (clientCredentials == null) {
            return AuthBundles.errorBundle(103,
                    "internal error");
        }

        try {
            return tokenBundle(account, binderFactory.getToken(masterAccount, clientCredentials, properties).getValue());
        } catch (InvalidTokenException ite) {
            Logger2.log(account + " not authorized, go to login activity");
            return reloginBundle(context, account);
        } catch (IOException | JSONException e) {
            Logger2.logError("io exception while getting token", e);
            return AuthBundles.errorBundle(AccountManager.ERROR_CODE_NETWORK_ERROR,
                    context.getString(R.string.passport_error_network));
        } catch (Exception e) {
            return AuthBundles.errorBundle(AccountManager.ERROR_CODE_BAD_REQUEST,
                    "internal error: " + e.getMessage());
        }
    }

    public static Bundle booleanBundle(boolean result) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, result);
        return bundle;
    }

}
