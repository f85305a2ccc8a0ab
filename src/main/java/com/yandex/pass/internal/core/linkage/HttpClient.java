/*
 * Links two device accounts at the backend and records the result locally. linkAccounts looks both
 * uids up in one accounts snapshot, asks the API client of the original account's environment to
 * check the link with both master tokens, and maps each network failure to a public Passport
 * exception. Only after the backend confirms does it write a linked ScopePermissions with an empty
 * list into the first account's stash.
 */
package com.yandex.pass.internal.core.linkage;

import com.yandex.pass.account.AccountsSnapshot;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.ScopePermissions;
import com.yandex.pass.account.Uid;
import com.yandex.pass.account.update.AccountUseCase;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.api.exception.PassportAccountNotAuthorizedException;
import com.yandex.pass.api.exception.PassportAccountNotFoundException;
import com.yandex.pass.api.exception.PassportFailedResponseException;
import com.yandex.pass.api.exception.PassportIOException;
import com.yandex.pass.auth.model.LinkStatus;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Links two accounts of the device at the backend; once linked, the first one's stash keeps the
 * linkage as linked, so it is no longer offered.
 */
public class HttpClient {
    private final AccountsRetriever accountsRetriever;
    private final AccountUseCase accountUseCase;
    private final EnvironmentClients environmentClients;

    public HttpClient(AccountsRetriever accountsRetriever, AccountUseCase accountUseCase, EnvironmentClients environmentClients) {
        this.accountsRetriever = accountsRetriever;
        this.accountUseCase = accountUseCase;
        this.environmentClients = environmentClients;
    }

    /**
     * Both lookups must succeed before any network call, so a missing account costs no request. A
     * false answer from checkLinked is reported as a failed response, and the stash is left
     * untouched on every failure path.
     */
    public void linkAccounts(Uid original, Uid target)
            throws PassportAccountNotFoundException, PassportAccountNotAuthorizedException,
                   PassportFailedResponseException, PassportIOException {
        AccountsSnapshot snapshot = accountsRetriever.retrieve();
        MasterAccount first = snapshot.findAccount(original);
        if (first == null) {
            throw new PassportAccountNotFoundException(original);
        }
        MasterAccount second = snapshot.findAccount(target);
        if (second == null) {
            throw new PassportAccountNotFoundException(target);
        }
        try {
            // The client is chosen by the original uid's environment, so both master tokens go to
            // that environment's backend.
            if (!environmentClients.getApiClient(original.getEnvironment()).checkLinked(first.getMasterToken(), second.getMasterToken())) {
                throw new PassportFailedResponseException("linkage failed");
            }
        } catch (InvalidTokenException e) {
            throw new PassportAccountNotAuthorizedException();
        } catch (RequestException e) {
            throw new PassportFailedResponseException(e.getMessage());
        } catch (IOException | JSONException e) {
            throw new PassportIOException(e);
        }
        // Written last, so the stash says linked only after the backend agreed; the cell name is
        // the same one NetworkConfig.merge writes.
        accountUseCase.storeStashValue(first, "passport_linkage",
                ScopePermissions.of(LinkStatus.LINKED, new ArrayList<Integer>()).serialize());
    }
}
