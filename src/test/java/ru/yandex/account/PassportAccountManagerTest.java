package ru.yandex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.yandex.pass.account.Environment;
import com.yandex.pass.api.PassportAccount;
import com.yandex.pass.api.PassportApi;
import com.yandex.pass.api.PassportAutoLoginProperties;
import com.yandex.pass.api.PassportFilter;
import com.yandex.pass.api.PassportLoginProperties;
import com.yandex.pass.api.PassportToken;
import com.yandex.pass.api.PassportUid;
import com.yandex.pass.api.exception.PassportIOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PassportAccountManagerTest {

    private final List<String> calls = new ArrayList<>();
    private boolean offline;

    /**
     * The sign-in library as the app sees it: records what it is asked and answers tokens as
     * "token-<uid>".
     */
    private final PassportApi api = new PassportApi() {
        @Override public Intent createLoginIntent(Context context, PassportLoginProperties properties) { return null; }
        @Override public void dropToken(String token) { calls.add("drop " + token); }
        @Override public PassportAccount getAccount(PassportUid uid) { return null; }
        @Override public PassportAccount getAccount(String login) { return null; }
        @Override public List<PassportAccount> getAccounts(PassportFilter filter) { return Collections.emptyList(); }
        @Override public String getAuthorizationUrl(PassportUid uid, String requestId, String scope, String login) { return null; }
        @Override public PassportToken getToken(PassportUid uid) throws PassportIOException {
            if (offline) {
                throw new PassportIOException(new IOException("offline"));
            }
            calls.add("token " + uid.getEnvironment() + " " + uid.getValue());
            return () -> "token-" + uid.getValue();
        }
        @Override public void logout(PassportUid uid) { calls.add("logout " + uid.getEnvironment() + " " + uid.getValue()); }
        @Override public void onPushMessageReceived(String from, android.os.Bundle data) { }
        @Override public void removeAccount(PassportUid uid) { }
        @Override public void setCurrentAccount(PassportUid uid) { }
        @Override public void stashValue(PassportUid uid, String key, String value) { }
        @Override public PassportAccount tryAutoLogin(PassportAutoLoginProperties properties) { return null; }
    };

    private PassportAccountManager manager() {
        return new PassportAccountManager(api, null, null, null, Environment.TESTING);
    }

    @Test
    public void theTokenOfAnAccountIsAskedInTheAppsEnvironment() {
        assertEquals("token-42", manager().getToken(42));
        assertEquals(Collections.singletonList("token TESTING 42"), calls);
    }

    @Test
    public void noTokenWhenTheLibraryCanNotGetOne() {
        offline = true;
        assertNull(manager().getToken(42));
    }

    @Test
    public void badTokensAreDroppedAndLogoutGoesToTheLibrary() {
        PassportAccountManager manager = manager();
        manager.dropToken("bad");
        manager.logout(7);
        assertEquals(java.util.Arrays.asList("drop bad", "logout TESTING 7"), calls);
    }
}
