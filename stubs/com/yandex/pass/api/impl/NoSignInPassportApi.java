/*
 * Stand-in for the sign-in SDK's PassportApi: PassportApiImpl (which asks InternalProvider through
 * PassportRepository) stays out of the build until its login screen RouterActivity comes in (its
 * AccountsSelectionViewModel starts DomikActivity, not yet written). Written from PassportApi and its callers. No sign-in service
 * runs: there are no accounts, lookups answer "not found", auto-login "impossible", no token is
 * handed out, and the sign-in intent opens a screen that closes at once as cancelled.
 */
package com.yandex.pass.api.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yandex.pass.api.PassportAccount;
import com.yandex.pass.api.PassportApi;
import com.yandex.pass.api.PassportAutoLoginProperties;
import com.yandex.pass.api.PassportFilter;
import com.yandex.pass.api.PassportLoginProperties;
import com.yandex.pass.api.PassportToken;
import com.yandex.pass.api.PassportUid;
import com.yandex.pass.api.exception.PassportAccountNotFoundException;
import com.yandex.pass.api.exception.PassportAutoLoginImpossibleException;

import java.util.Collections;
import java.util.List;

public class NoSignInPassportApi implements PassportApi {

    /** The sign-in screen: answers RESULT_CANCELED and closes. */
    public static class LoginActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public Intent createLoginIntent(Context context, PassportLoginProperties properties) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    public void dropToken(String token) {
    }

    @Override
    public PassportAccount getAccount(PassportUid uid) throws PassportAccountNotFoundException {
        throw new PassportAccountNotFoundException(uid);
    }

    @Override
    public PassportAccount getAccount(String login) throws PassportAccountNotFoundException {
        throw new PassportAccountNotFoundException(login);
    }

    @Override
    public List<PassportAccount> getAccounts(PassportFilter filter) {
        return Collections.emptyList();
    }

    @Override
    public String getAuthorizationUrl(PassportUid uid, String requestId, String scope, String login)
            throws PassportAccountNotFoundException {
        throw new PassportAccountNotFoundException(uid);
    }

    @Override
    public PassportToken getToken(PassportUid uid) throws PassportAccountNotFoundException {
        throw new PassportAccountNotFoundException(uid);
    }

    @Override
    public void logout(PassportUid uid) {
    }

    @Override
    public void removeAccount(PassportUid uid) throws PassportAccountNotFoundException {
        throw new PassportAccountNotFoundException(uid);
    }

    @Override
    public void setCurrentAccount(PassportUid uid) throws PassportAccountNotFoundException {
        throw new PassportAccountNotFoundException(uid);
    }

    @Override
    public void stashValue(PassportUid uid, String key, String value) throws PassportAccountNotFoundException {
        throw new PassportAccountNotFoundException(uid);
    }

    @Override
    public PassportAccount tryAutoLogin(PassportAutoLoginProperties properties)
            throws PassportAutoLoginImpossibleException {
        throw new PassportAutoLoginImpossibleException("no sign-in service");
    }
}
