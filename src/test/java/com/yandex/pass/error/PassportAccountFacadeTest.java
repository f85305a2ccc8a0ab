/*
 * Exercises PassportRepository calls that go through InternalProvider to the component, and also
 * the facade and the account authenticator directly, all against the local sign-in server with a
 * saved account for uid 42. Requests under /1/token/ get whatever tokenAnswer holds at that
 * moment, and a null tokenAnswer lets the server answer itself. Each test therefore steers token
 * results by setting that field before a call. The tests cover keeping and dropping client tokens,
 * auto-login before and after logout, how token error codes become exceptions, and the
 * AccountManager token path with its relogin intent.
 */
package com.yandex.pass.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.yandex.auth.ConfigData;
import com.yandex.pass.LocalSignIn;
import com.yandex.pass.account.Clock;
import com.yandex.pass.account.CommandExecutor;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.FilterConfig;
import com.yandex.pass.account.Uid;
import com.yandex.pass.account.error.PassportRepository;
import com.yandex.pass.api.exception.PassportAuthorizationPendingException;
import com.yandex.pass.api.exception.PassportAutoLoginImpossibleException;
import com.yandex.pass.api.exception.PassportFailedResponseException;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.internal.provider.InternalProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import server.signin.SignInServer;

/**
 * The API's token calls reach the library's provider, which serves them through the facade against the sign-in
 * stand-in; the facade turns the backend's answers into the API's exceptions.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportAccountFacadeTest {

    /**
     * Production uid 42, the account that LocalSignIn.saveAlice stores in setUp.
     */
    private final Uid alice = Uid.FACTORY.create(Environment.PRODUCTION, 42);
    private SignInServer server;
    /**
     * Read on each /1/token/ request, so changing it between calls changes the next answer.
     */
    private volatile String tokenAnswer;
    private Component component;
    private PassportRepository repository;

    @Before
    public void setUp() throws Exception {
        server = LocalSignIn.server();
        component = LocalSignIn.init(server, (path, query, body) -> path.startsWith("/1/token/") ? tokenAnswer : null);
        LocalSignIn.saveAlice(component);
        Context context = ApplicationProvider.getApplicationContext();
        // Registers the provider under the authority built from the package name, so the
        // repository's content resolver calls reach it.
        Robolectric.buildContentProvider(InternalProvider.class).create(InternalProvider.authority(context.getPackageName()));
        repository = new PassportRepository(context.getContentResolver(), context.getPackageName(), null, new Clock());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theSignInsClientTokenIsKeptAndDroppedOnLogout() throws Exception {
        repository.setCurrentAccount(alice);

        // The first getToken gets a token from the server; the second must return the same value,
        // which shows it was kept.
        String token = repository.getToken(alice).getValue();
        assertTrue(server.issued(token));
        assertEquals(token, repository.getToken(alice).getValue());

        repository.logout(alice);
        // Logout removes the token kept for client and clears the current uid set at the start of
        // the test.
        assertNull(component.getDatabaseHelper().clientToken(alice.serialize(), "client"));
        assertNull(component.getPreferencesHelper().currentUid());
    }

    @Test
    public void autoLoginTakesTheSignedInAccountUntilItLogsOut() throws Exception {
        CommandExecutor properties = new CommandExecutor.Builder()
                .setFilter(new FilterConfig.Builder().setPrimaryEnvironment(Environment.PRODUCTION).build()).build();

        // While the account is saved, auto-login picks it for a production filter.
        assertEquals(alice, repository.tryAutoLogin(properties).getUid());
        repository.logout(alice);
        try {
            // After logout no account qualifies, so this must throw
            // PassportAutoLoginImpossibleException.
            repository.tryAutoLogin(properties);
            fail();
        } catch (PassportAutoLoginImpossibleException expected) {
        }
    }

    @Test
    public void aPendingDeviceAuthorizationIsToldApartFromOtherFailures() throws Exception {
        PassportAccountFacade facade = component.getPassportAccountFacade();
        // authorization_pending gets its own exception type; another code such as slow_down
        // becomes a failed-response exception whose message is the code.
        tokenAnswer = "{\"error\":\"authorization_pending\"}";
        try {
            facade.loginWithToken(Environment.PRODUCTION, "code");
            fail();
        } catch (PassportAuthorizationPendingException expected) {
        }
        tokenAnswer = "{\"error\":\"slow_down\"}";
        try {
            facade.loginWithToken(Environment.PRODUCTION, "code");
            fail();
        } catch (PassportFailedResponseException expected) {
            assertEquals("slow_down", expected.getMessage());
        }
    }

    @Test
    public void theAccountManagersTokenIsTheClientTokenOrAskForSigningInAgain() throws Exception {
        // Legacy client config, handed to the authenticator as a Java-serialized ConfigData under
        // the config key.
        ConfigData config = new ConfigData();
        config.mClientId = "client";
        config.mClientSecret = "secret";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(config);
        }
        Bundle options = new Bundle();
        options.putByteArray("config", bytes.toByteArray());
        Account account = component.getAccountsRetriever().retrieve().findAccount(alice).getAccount();

        // No kept token and an invalid_grant answer, so the authenticator returns a relogin intent
        // instead of a token.
        component.getDatabaseHelper().dropClientTokens(alice.serialize());
        tokenAnswer = "{\"error\":\"invalid_grant\"}";
        Intent relogin = component.getAuthenticator().getAuthToken(null, account, "client", options).getParcelable(AccountManager.KEY_INTENT);
        assertEquals("com.yandex.auth.intent.RELOGIN", relogin.getAction());

        // The server answers again, so the same request now returns a token the server issued.
        tokenAnswer = null;
        assertTrue(server.issued(component.getAuthenticator().getAuthToken(null, account, "client", options).getString(AccountManager.KEY_AUTHTOKEN)));
        // another app with no legacy config names its client alone, as the token type
        String token = component.getAuthenticator().getAuthToken(null, account, "other", new Bundle()).getString(AccountManager.KEY_AUTHTOKEN);
        assertTrue(server.issued(token));
        // The token for other is kept under that client name.
        assertEquals(token, component.getDatabaseHelper().clientToken(alice.serialize(), "other"));
    }
}
