/*
 * Checks converting a stored account row into a full account and back through a Bundle, and that
 * rows without usable data give null. The stored user info, uid string, info prefix and stash JSON
 * must all parse for an account to come out.
 */
package com.yandex.pass.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountRowTest {

    private static final String USER_INFO = "{\"uid\":42,\"display_name\":\"Alice\",\"primary_alias_type\":1,"
            + "\"normalized_display_login\":\"alice\",\"native_default_email\":\"alice@example.com\","
            + "\"avatar_url\":\"https://avatars.example/42\"}";

    @Test
    public void storedRowBecomesAFullAccountAndBack() {
        // The arguments are the name, master token, serialized uid, user info JSON, a time:etag
        // prefix for that info, stash JSON and three nulls.
        AccountRow row = new AccountRow("alice", "master-token", "1:42", USER_INFO, "100:etag",
                "{\"disk_pin_code\":\"1234\"}", null, null, null);

        MasterAccount account = row.toAuthAccount();

        // The serialized uid "1:42" reads back as uid 42 in PRODUCTION.
        assertEquals(Uid.FACTORY.create(Environment.PRODUCTION, 42), account.getUid());
        assertEquals("master-token", account.getMasterToken().getValue());
        assertEquals("Alice", account.getPrimaryDisplayName());
        // The secondary display name is taken from native_default_email in the user info.
        assertEquals("alice@example.com", account.getSecondaryDisplayName());
        assertEquals("alice", account.getLogin());
        // The stash JSON is parsed, so its pin code is readable through the account.
        assertEquals("1234", account.getStash().getValue("disk_pin_code"));
        assertEquals("login", account.getLegacyAccountType());

        // Only the uid and the master token are compared after the Bundle round trip.
        Bundle bundle = MasterAccount.Factory.toBundle(account);
        MasterAccount restored = MasterAccount.Factory.fromBundle(bundle);
        assertEquals(account.getUid(), restored.getUid());
        assertEquals("master-token", restored.getMasterToken().getValue());
    }

    @Test
    public void rowsWithoutUsableDataGiveNoAccount() {
        // Each row lacks one thing: a parsable uid, parsable user info, or uid and info alike.
        assertNull(new AccountRow("x", "t", "bad-uid", USER_INFO, null, null, null, null, null).toAuthAccount());
        assertNull(new AccountRow("x", "t", "1:42", "{not json", null, null, null, null, null).toAuthAccount());
        assertNull(new AccountRow("x", "t", null, null, null, null, null, null, null).toAuthAccount());
    }
}
