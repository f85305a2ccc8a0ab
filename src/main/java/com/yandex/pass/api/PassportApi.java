/*
 * Declares what a host app may ask of the sign-in library, mostly keyed by PassportUid: looking
 * accounts up, getting and dropping tokens, switching, removing or signing out accounts, and
 * opening the sign-in screen. Passport.createPassportApi returns the implementation. Each failure
 * comes as one of the checked Passport exceptions that method declares. Every method but
 * createLoginIntent declares PassportRuntimeUnknownException.
 */
package com.yandex.pass.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yandex.pass.api.exception.PassportAccountNotAuthorizedException;
import com.yandex.pass.api.exception.PassportAccountNotFoundException;
import com.yandex.pass.api.exception.PassportAutoLoginImpossibleException;
import com.yandex.pass.api.exception.PassportCredentialsNotFoundException;
import com.yandex.pass.api.exception.PassportIOException;
import com.yandex.pass.api.exception.PassportRuntimeUnknownException;

import java.util.List;

/**
 * What the app may ask of the sign-in library: accounts, tokens, the login screen.
 */
public interface PassportApi {
    /**
     * Only builds the intent. The app starts it for a result and turns the returned data into a
     * PassportLoginResult with Passport.createPassportLoginResult.
     */
    Intent createLoginIntent(Context context, PassportLoginProperties properties);

    void dropToken(String token) throws PassportRuntimeUnknownException;

    PassportAccount getAccount(PassportUid uid)
            throws PassportAccountNotFoundException, PassportRuntimeUnknownException;

    /**
     * Finds the account by login rather than by uid, and fails the same way when none matches.
     */
    PassportAccount getAccount(String login)
            throws PassportAccountNotFoundException, PassportRuntimeUnknownException;

    List<PassportAccount> getAccounts(PassportFilter filter) throws PassportRuntimeUnknownException;

    String getAuthorizationUrl(PassportUid passportUid, String requestId, String accessTokenScope,
                               String yandexLogin)
            throws PassportAccountNotFoundException, PassportAccountNotAuthorizedException,
            PassportIOException, PassportRuntimeUnknownException;

    /**
     * PassportAccountNotAuthorizedException means the account exists but holds no valid token, so
     * the user must sign in again; it is not a reason to retry the call.
     */
    PassportToken getToken(PassportUid uid)
            throws PassportAccountNotFoundException, PassportAccountNotAuthorizedException,
            PassportCredentialsNotFoundException, PassportIOException,
            PassportRuntimeUnknownException;

    void logout(PassportUid uid) throws PassportRuntimeUnknownException;

    void onPushMessageReceived(String from, Bundle data) throws PassportRuntimeUnknownException;

    void removeAccount(PassportUid uid)
            throws PassportAccountNotFoundException, PassportRuntimeUnknownException;

    void setCurrentAccount(PassportUid uid)
            throws PassportAccountNotFoundException, PassportRuntimeUnknownException;

    /**
     * The key is meant to be one of the PassportStashCell names, so that PassportAccount.getStash
     * can read it back.
     */
    void stashValue(PassportUid uid, String key, String value)
            throws PassportAccountNotFoundException, PassportRuntimeUnknownException;

    /**
     * Picks an account without showing a screen, within the filter and PassportAutoLoginMode of
     * the properties.
     */
    PassportAccount tryAutoLogin(PassportAutoLoginProperties properties)
            throws PassportAutoLoginImpossibleException, PassportRuntimeUnknownException;
}
