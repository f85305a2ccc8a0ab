/*
 * Serves the system account manager for the library's account type, answering only two requests:
 * adding an account and fetching a token. Both replies are built by AuthBundles from the context
 * and the services given to the constructor. Every other callback throws
 * UnsupportedOperationException, which AbstractAccountAuthenticator reports back to the account
 * manager's caller as an unsupported operation.
 */
package com.yandex.pass.internal.core.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.auth.bundles.AuthBundles;
import com.yandex.pass.internal.core.tokens.BinderFactory;

/**
 * The system's authenticator for the library's account type. The accounts are written by the
 * library's own sign-in; an "add account" from the system settings opens that sign-in. A token asked
 * of the account manager is the account's client token for the client the options name.
 */
public class Authenticator extends AbstractAccountAuthenticator {

    private final Context context;
    private final AccountsRetriever accountsRetriever;
    private final BinderFactory binderFactory;

    public Authenticator(Context context, AccountsRetriever accountsRetriever, BinderFactory binderFactory) {
        super(context);
        this.context = context;
        this.accountsRetriever = accountsRetriever;
        this.binderFactory = binderFactory;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        // The account type, token type, features and options are ignored; the reply depends only
        // on the context and the response.
        return AuthBundles.systemAddAccountBundle(context, response);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Editing properties from the system settings is not offered.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        // Uses the retriever and binder factory from the constructor, and passes the raw response,
        // account, token type and options on to AuthBundles.
        return AuthBundles.authTokenBundle(context, accountsRetriever, binderFactory, response, account, authTokenType, options);
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        throw new UnsupportedOperationException();
    }
}
