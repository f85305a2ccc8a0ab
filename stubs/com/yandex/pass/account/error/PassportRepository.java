/*
 * Stand-in for com.yandex.pass.account.error.PassportRepository of the maker's sign-in SDK (not in the
 * source): the client PassportApiImpl uses to ask the sign-in service (its ':passport' process) about
 * accounts and tokens. Written from PassportApiImpl's calls only. No sign-in service runs here: the
 * account list is empty, lookups answer "not found", auto-login "impossible", drops and logouts do nothing.
 */
package com.yandex.pass.account.error;

import android.content.ContentResolver;

import com.yandex.metrica.IReporterInternal;
import com.yandex.pass.account.Clock;
import com.yandex.pass.account.CommandExecutor;
import com.yandex.pass.account.FilterConfig;
import com.yandex.pass.account.Uid;
import com.yandex.pass.account.model.AccountInfo;
import com.yandex.pass.api.PassportToken;
import com.yandex.pass.api.exception.PassportAccountNotFoundException;
import com.yandex.pass.api.exception.PassportAutoLoginImpossibleException;

import java.util.Collections;
import java.util.List;

public class PassportRepository {

    public PassportRepository(ContentResolver resolver, String packageName, IReporterInternal reporter, Clock clock) {
    }

    public void dropToken(String token) {
    }

    public AccountInfo getAccountByUid(Uid uid) throws PassportAccountNotFoundException {
        throw new PassportAccountNotFoundException(uid);
    }

    public AccountInfo getAccount(String login) throws PassportAccountNotFoundException {
        throw new PassportAccountNotFoundException(login);
    }

    public List<AccountInfo> getAccounts(FilterConfig filter) {
        return Collections.emptyList();
    }

    public String getAuthorizationUrl(Uid uid, String requestId, String scope, String login) throws PassportAccountNotFoundException {
        throw new PassportAccountNotFoundException(uid);
    }

    public PassportToken getToken(Uid uid) throws PassportAccountNotFoundException {
        throw new PassportAccountNotFoundException(uid);
    }

    public void logout(Uid uid) {
    }

    public void removeAccount(Uid uid) throws PassportAccountNotFoundException {
        throw new PassportAccountNotFoundException(uid);
    }

    public void setCurrentAccount(Uid uid) throws PassportAccountNotFoundException {
        throw new PassportAccountNotFoundException(uid);
    }

    public void stashValue(Uid uid, String key, String value) throws PassportAccountNotFoundException {
        throw new PassportAccountNotFoundException(uid);
    }

    public AccountInfo tryAutoLogin(CommandExecutor properties) throws PassportAutoLoginImpossibleException {
        throw new PassportAutoLoginImpossibleException("no sign-in service");
    }
}
