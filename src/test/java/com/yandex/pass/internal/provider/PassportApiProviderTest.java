/*
 * Drives PassportRepository against an InternalProvider registered in this process, with the
 * component from ComponentHolder.init holding production credentials for the client id client.
 * signIn stores an account the way a password login would, through ConfigStore into the account
 * manager. The tests read that account back through the repository by listing it and by looking it
 * up by uid and by name. They also cover a client token saved directly in the database, handed out
 * until dropToken removes it, and a not-found error for a uid that was never saved.
 */
package com.yandex.pass.internal.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.Clock;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.FilterConfig;
import com.yandex.pass.account.MasterAccountImpl;
import com.yandex.pass.account.error.PassportRepository;
import com.yandex.pass.account.model.AccountInfo;
import com.yandex.pass.account.update.ConfigStore;
import com.yandex.pass.analytics.AuthMappers;
import com.yandex.pass.api.exception.PassportAccountNotFoundException;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.account.Uid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * The API's accounts and tokens: the repository asks the library's provider, which answers from the
 * component the passport process builds.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportApiProviderTest {

    /**
     * User info JSON for uid 42, from which the account's primary display name is read.
     */
    private static final String USER_INFO = "{\"uid\":42,\"display_name\":\"Alice\",\"primary_alias_type\":1,"
            + "\"avatar_url\":\"https://avatars.example/42\"}";

    private Component component;
    private PassportRepository repository;

    @Before
    public void setUp() {
        Context context = ApplicationProvider.getApplicationContext();
        ComponentHolder.init(context, YandexMetricaInternal.getReporter(context, "key"), new AccountProperties(
                Collections.singletonMap(Environment.PRODUCTION, new ClientCredentials2("client", "secret")), null, null, null, null));
        component = ComponentHolder.get();
        Robolectric.buildContentProvider(InternalProvider.class).create(InternalProvider.authority(context.getPackageName()));
        // The repository goes through the content resolver, so every call below crosses the
        // provider registered just above.
        repository = new PassportRepository(context.getContentResolver(), context.getPackageName(), null, new Clock());
    }

    /** Saves a signed-in account the way a login does (ConfigStore into the account manager). */
    private Uid signIn(String name) throws Exception {
        // The name argument is the account name that getAccount looks up later.
        MasterAccountImpl account = MasterAccountImpl.fromStrings(name, "master-token", "1:42", USER_INFO, null, null, null);
        // Takes the password-login event and the component's event reporter, as a login would pass
        // them.
        new ConfigStore(component.getAccountUseCase(), component.getAccountsRetriever(), component.getEventReporter())
                .saveAccount(account, AuthMappers.PASSWORD_LOGIN.getEvent());
        return account.getUid();
    }

    @Test
    public void anAccountSavedBySignInIsListedAndFound() throws Exception {
        Uid uid = signIn("alice");

        List<AccountInfo> accounts = repository.getAccounts(new FilterConfig.Builder().setPrimaryEnvironment(Environment.PRODUCTION).build());

        // Exactly one production account exists: the one signIn just saved.
        assertEquals(1, accounts.size());
        assertEquals(uid, accounts.get(0).getUid());
        assertEquals("Alice", repository.getAccountByUid(uid).getPrimaryDisplayName());
        assertEquals(uid, repository.getAccount("alice").getUid());
    }

    @Test
    public void aKeptClientTokenIsHandedOutUntilDropped() throws Exception {
        Uid uid = signIn("alice");
        // Saved under the client id from setUp's credentials, which is the one getToken returns.
        component.getDatabaseHelper().saveClientToken(uid.serialize(), "client", "client-token");

        assertEquals("client-token", repository.getToken(uid).getValue());
        // The token is dropped by its value, not by uid.
        repository.dropToken("client-token");

        assertNull(component.getDatabaseHelper().clientToken(uid.serialize(), "client"));
    }

    @Test
    public void anUnknownUidIsNotFound() throws Exception {
        signIn("alice");
        try {
            // Uid 7 was never saved; only 42 exists.
            repository.getAccountByUid(Uid.FACTORY.create(Environment.PRODUCTION, 7));
            fail();
        } catch (PassportAccountNotFoundException expected) {
            // isInPassportProcess stays false in this test process, yet the specific not-found
            // type still came back through the provider.
            assertFalse(InternalProvider.isInPassportProcess);
        }
    }
}
