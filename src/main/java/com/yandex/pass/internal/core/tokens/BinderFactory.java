package com.yandex.pass.internal.core.tokens;

import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.AuthMode;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;
import com.yandex.pass.storage.AccountRepository;

import java.io.IOException;

import org.json.JSONException;

/**
 * Hands out the client token of an account for a client id: the one kept in the database, or a
 * new one the backend gives for the account's master token, which is then kept.
 */
public class BinderFactory {
    private final AccountRepository database;
    private final EnvironmentClients environmentClients;

    public BinderFactory(AccountRepository database, EnvironmentClients environmentClients) {
        this.database = database;
        this.environmentClients = environmentClients;
    }

    public AuthMode getToken(MasterAccount account, ClientCredentials2 credentials, AccountProperties properties)
            throws IOException, JSONException, InvalidTokenException, RequestException {
        String uid = account.getUid().serialize();
        String token = database.clientToken(uid, credentials.getClientId());
        if (token == null) {
            token = environmentClients.getApiClient(account.getUid().getEnvironment())
                    .fetchTrackToken(account.getMasterToken(), credentials, null, null).getValue();
            database.saveClientToken(uid, credentials.getClientId(), token);
        }
        return AuthMode.ClientTokenFactory.create(token, credentials.getClientId());
    }
}
