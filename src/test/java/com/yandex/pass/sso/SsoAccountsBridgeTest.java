/*
 * Checks the account-sharing bridge under Robolectric, using the real dependency component. setUp
 * starts that component with one production client credential, then builds a bridge whose retry
 * policy writes into the component's account storage and uses its event reporter. Each test sends
 * actions for one account, uid 42, through insertAccounts as if they came from the package
 * "com.other.app". It then checks the component's account store, or decodes what the bridge packs
 * for other applications. The last test registers the content provider and checks that a client
 * call from this application's own package comes back as an error.
 */
package com.yandex.pass.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.MasterAccountImpl;
import com.yandex.pass.account.sso.sync.RetryPolicy;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.internal.sso.SsoContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * SSO between the maker's applications: another application's accounts come in through the bridge,
 * the later last action on a uid wins, and our accounts go out with their last actions.
 */
@RunWith(RobolectricTestRunner.class)
public class SsoAccountsBridgeTest {

    /**
     * Profile JSON for the test account; its uid 42 matches the "1:42" uid string used in setUp.
     */
    private static final String USER_INFO = "{\"uid\":42,\"display_name\":\"Alice\",\"primary_alias_type\":1,"
            + "\"avatar_url\":\"https://avatars.example/42\"}";

    private Context context;
    private Component component;
    private SsoAccountsBridge bridge;
    private MasterAccountImpl account;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        ComponentHolder.init(context, YandexMetricaInternal.getReporter(context, "key"), new AccountProperties(
                Collections.singletonMap(Environment.PRODUCTION, new ClientCredentials2("client", "secret")), null, null, null, null));
        component = ComponentHolder.get();
        // The retry policy gets its retriever, account manager wrapper, database helper and
        // announcer from the same component that the tests later query, so a bridge insert shows
        // up in component.getAccountsRetriever().
        bridge = new SsoAccountsBridge(new SsoPackageVerifier(context, component.getEventReporter()),
                new RetryPolicy(component.getAccountsRetriever(), component.getAccountManagerWrapper(), component.getDatabaseHelper(),
                        component.getAccountsChangeAnnouncer(), new SsoAccountsClient(context, component.getEventReporter()),
                        new AccountSharingChecker(component.getAccountProperties(), component.getExperimentFlags()), component.getEventReporter()));
        // The three trailing arguments are left null; the test needs only the name, master token,
        // uid and profile JSON.
        account = MasterAccountImpl.fromStrings("alice", "master-token", "1:42", USER_INFO, null, null, null);
    }

    /**
     * Builds one incoming action for the test account. The timestamp is used twice, as is and
     * multiplied by 1000 as a long, so 1000 gives 1000 and 1000000L. Only an ADD carries the
     * account data; a DELETE carries null.
     */
    private SsoAccount action(AccountAction.ActionType type, int timestamp) {
        return new SsoAccount(new AccountAction(account.getUid(), timestamp, type, timestamp * 1000L),
                type == AccountAction.ActionType.ADD ? account.toMasterAccountData() : null);
    }

    @Test
    public void anotherAppsAccountIsAddedHereAndHandedBackOut() throws Exception {
        // The account is not in local storage before this call, so the ADD creates it.
        bridge.insertAccounts(Collections.singletonList(action(AccountAction.ActionType.ADD, 1000)), "com.other.app");

        assertNotNull(component.getAccountsRetriever().retrieve().findAccount(account.getUid()));
        // getAccounts returns the packed form, and SsoAccountCodec.unpackAll turns it back into a
        // list. The single entry keeps the incoming timestamp 1000 rather than a new one.
        List<SsoAccount> ours = SsoAccount.SsoAccountCodec.unpackAll(bridge.getAccounts());
        assertEquals(1, ours.size());
        assertEquals(AccountAction.ActionType.ADD, ours.get(0).getAccountAction().getLastAction());
        assertEquals(1000, ours.get(0).getAccountAction().getTimestamp());
        assertEquals("alice", ours.get(0).getAccountRow().getName());
    }

    @Test
    public void onlyALaterActionOverridesOurs() {
        bridge.insertAccounts(Collections.singletonList(action(AccountAction.ActionType.ADD, 1000)), "com.other.app");

        // The DELETE is stamped 999, earlier than the stored ADD at 1000, so it is ignored and the
        // account stays.
        bridge.insertAccounts(Collections.singletonList(action(AccountAction.ActionType.DELETE, 999)), "com.other.app");
        assertNotNull(component.getAccountsRetriever().retrieve().findAccount(account.getUid()));

        // At 1001 the DELETE is later than the ADD at 1000 and removes the account. Equal
        // timestamps are not covered here.
        bridge.insertAccounts(Collections.singletonList(action(AccountAction.ActionType.DELETE, 1001)), "com.other.app");
        assertNull(component.getAccountsRetriever().retrieve().findAccount(account.getUid()));
    }

    @Test
    public void anUntrustedCallerGetsTheErrorBack() {
        // The provider is registered under this prefix plus the app's own package name, so the
        // client call below reaches it.
        String authority = "com.yandex.pass.internal.sso." + context.getPackageName();
        Robolectric.buildContentProvider(SsoContentProvider.class).create(authority);

        try {
            // fail() throws an AssertionError, which is not an Exception, so the catch below
            // cannot swallow it.
            new SsoAccountsClient(context, component.getEventReporter()).getAccounts(context.getPackageName());
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Unknown application"));
        }
    }
}
