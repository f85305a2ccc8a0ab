/*
 * Starts the library on a device that already holds Alice's account while the library's own
 * account store does not. It checks that the account reaches that store with or without the sync
 * permissions. Each test counts short_info requests on their way to the sign-in server. With the
 * permissions granted no such request is expected; without them exactly one is expected.
 */
package com.yandex.pass.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.yandex.pass.LocalSignIn;
import com.yandex.pass.account.update.ConfigStore;
import com.yandex.pass.analytics.AuthMappers;
import com.yandex.pass.api.Passport;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.internal.provider.InternalProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.signin.SignInServer;

/**
 * The library's start-up in the passport process: the accounts on the device reach the library's account store,
 * and without the sync permissions each account is brought up to date from the backend at once.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportInitializerTest {

    private final Uid alice = Uid.FACTORY.create(Environment.PRODUCTION, 42);
    /**
     * Counts only requests whose path ends in /short_info/.
     */
    private final AtomicInteger infoRequests = new AtomicInteger();
    /**
     * Put back in tearDown, so a handler set during a test does not carry into later tests.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private SignInServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalSignIn.server();
        // Alice is on the device from an earlier run, her info as retrieved then; the library's account store has not seen her yet.
        Component earlier = LocalSignIn.init(server);
        // A real sign-in against the server gives a master token it will accept later.
        String masterToken = LocalSignIn.saveAlice(earlier).getMasterToken().getValue();
        new ConfigStore(earlier.getAccountUseCase(), earlier.getAccountsRetriever(), earlier.getEventReporter()).saveAccount(MasterAccountImpl.fromStrings(
                "alice", masterToken, "1:42", "{\"uid\":42,\"display_name\":\"Alice\",\"primary_alias_type\":1,\"avatar_url\":\"\"}", null, null, null),
                AuthMappers.PASSWORD_LOGIN.getEvent());
        earlier.getDatabaseHelper().replaceBackup(Collections.emptyMap());
        // Reset in tearDown so later tests start with the provider disabled.
        InternalProvider.enabled = true;
    }

    @After
    public void tearDown() {
        InternalProvider.enabled = false;
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        server.stop();
    }

    private Component start() {
        // Started with the same production credentials as setUp, and a client that passes every
        // request on to the server after counting it.
        Passport.initializePassport(ApplicationProvider.getApplicationContext(), Passport.createPassportPropertiesBuilder()
                .addCredentials(Passport.PASSPORT_ENVIRONMENT_PRODUCTION, Passport.createPassportCredentials("client", "secret"))
                .setOkHttpClientBuilder(LocalSignIn.client(server, (path, query, body) -> {
                    // Adds 1 for a short_info request and 0 for any other, so the counter sees
                    // each request.
                    infoRequests.addAndGet(path.endsWith("/short_info/") ? 1 : 0);
                    // Null lets the server answer every request, so counting changes no response.
                    return null;
                })).build());
        return ComponentHolder.get();
    }

    /**
     * Polls up to 1200 times at 50 ms, about 60 seconds, then asserts once more so a timeout fails
     * the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void withSyncPermissionsTheDeviceAccountsReachTheStoreAndTheSystemSyncsThem() throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.READ_SYNC_SETTINGS, Manifest.permission.WRITE_SYNC_SETTINGS);

        Component component = start();

        waitFor(() -> component.getDatabaseHelper().backedUpAccounts().containsKey(alice.serialize()));
        // The extra wait gives a refresh started after the store update time to reach the server
        // before the count is checked.
        Thread.sleep(200);
        assertEquals(0, infoRequests.get());
    }

    @Test
    public void withoutSyncPermissionsEachAccountIsRefreshedAtStart() throws Exception {
        Component component = start();

        // Both must hold together: one refresh request and the account present in the store.
        waitFor(() -> infoRequests.get() == 1 && component.getDatabaseHelper().backedUpAccounts().containsKey(alice.serialize()));
    }
}
