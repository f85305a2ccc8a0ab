/*
 * Refreshes one account's linkage toward another from the backend. merge sends both master tokens
 * to the API client of the original uid's environment, stores the serialized answer in the
 * original account's stash under the linkage cell, and returns it. Network and parsing failures
 * reach the caller unchanged.
 */
package com.yandex.pass.internal.core.linkage;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.ScopePermissions;
import com.yandex.pass.account.update.AccountUseCase;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;

import java.io.IOException;

import org.json.JSONException;

/**
 * Asks the backend for the linkage state of two accounts and keeps it in the first one's stash.
 */
public class NetworkConfig {
    private final EnvironmentClients environmentClients;
    private final AccountUseCase accountUseCase;

    public NetworkConfig(EnvironmentClients environmentClients, AccountUseCase accountUseCase) {
        this.environmentClients = environmentClients;
        this.accountUseCase = accountUseCase;
    }

    public ScopePermissions merge(MasterAccount original, MasterAccount target)
            throws IOException, JSONException, InvalidTokenException, RequestException {
        ScopePermissions linkage = environmentClients.getApiClient(original.getUid().getEnvironment())
                .fetchCompare(original.getMasterToken(), target.getMasterToken());
        // Stored before returning, so a later stash read matches the returned value; if the fetch
        // throws, the stash keeps its old value.
        accountUseCase.storeStashValue(original, "passport_linkage", linkage.serialize());
        return linkage;
    }
}
