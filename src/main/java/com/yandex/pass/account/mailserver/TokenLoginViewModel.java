package com.yandex.pass.account.mailserver;

import androidx.annotation.NonNull;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.update.AccountException;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;

import java.io.IOException;

import org.json.JSONException;

/**
 * View model of the server settings steps: its request signs in with the address, the password and
 * both servers' logins in the shared environment.
 */
public class TokenLoginViewModel extends BaseAuthViewModel {
    @NonNull
    public final AuthClient authClient;

    public TokenLoginViewModel(@NonNull SharedViewModel model, @NonNull EventReporter reporter, @NonNull AuthClient authClient) {
        super(model, reporter);
        this.authClient = authClient;
    }

    @Override
    @SuppressWarnings("UnusedReturnValue")
    @NonNull
    public MasterAccount request(MailProperties state) throws IOException, JSONException, RequestException, InvalidTokenException, AccountException {
        return authClient.loginWithExternalCredentials(model.getClientContext(), state.toCredentials());
    }
}
