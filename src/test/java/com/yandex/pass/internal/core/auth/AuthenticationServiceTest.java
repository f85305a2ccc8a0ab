/*
 * Initializes the component with empty client credentials, then has Robolectric create the two
 * services the system binds for account integration. For the authenticator service the test checks
 * that the binder is the component's own authenticator binder. It also checks that adding an
 * account yields an intent to the router activity. For the sync service it only checks that
 * binding returns a binder.
 */
package com.yandex.pass.internal.core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.internal.core.sync.SyncService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Android account integration: the system binds the library's authenticator and sync adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationServiceTest {

    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        // The assertions read ComponentHolder.get(), so it is initialized before each test.
        ComponentHolder.init(context, YandexMetricaInternal.getReporter(context, "key"),
                new AccountProperties(Collections.emptyMap(), null, null, null, null));
    }

    @Test
    public void theSystemBindsTheAuthenticatorWhichAddsAccountsBySigningIn() throws Exception {
        AuthenticationService service = Robolectric.buildService(AuthenticationService.class).create().get();

        // assertSame: binding with the authenticator action returns the component's own
        // authenticator binder, not a new one.
        assertSame(ComponentHolder.get().getAuthenticator().getIBinder(),
                service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        // Only the account type is given; the result carries an intent to start, not a finished
        // account.
        Bundle result = ComponentHolder.get().getAuthenticator().addAccount(null, "com.yandex.pass", null, null, null);
        Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
        assertEquals("com.yandex.pass.internal.ui.router.RouterActivity", intent.getComponent().getClassName());
        assertEquals("com.yandex.pass.ACTION_SYSTEM_ADD_ACCOUNT", intent.getAction());
    }

    @Test
    public void theSystemBindsTheSyncAdapter() {
        SyncService service = Robolectric.buildService(SyncService.class).create().get();

        // Only checks that binding with the sync adapter action returns a binder.
        assertNotNull(service.onBind(new Intent("android.content.SyncAdapter")));
    }
}
