/*
 * Tests the path from a serialized legacy ConfigData in a sign-in intent to the account filter
 * that PropertiesFactory builds from it. The helper offered serializes a configuration into the
 * intent's config extra, builds properties from that intent and runs the resulting filter over
 * test accounts. The helper account creates each test account from a name, a uid with a prefix and
 * an alias type.
 */
package com.yandex.auth;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.MasterAccountImpl;
import com.yandex.pass.account.PropertiesFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A legacy configuration in the sign-in intent: an app allowing both its own and the team accounts, and outside
 * mail accounts, is offered the accounts of both environments, mail ones included. A config extra that holds
 * something else than a configuration opens the default sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigDataTest {

    /**
     * Four accounts come in and three are expected out, in input order. The one dropped is "test",
     * the only account whose uid has prefix 3.
     */
    @Test
    public void teamAndMailAccountsAreOfferedWhenTheConfigurationAllowsThem() throws Exception {
        ConfigData config = new ConfigData();
        config.mClientId = "id";
        config.mClientSecret = "secret";
        config.mYtClientId = "team-id";
        config.mYtClientSecret = "team-secret";
        // The mode flags are combined with bitwise OR into one value, alongside two services and
        // separate client credentials for each.
        config.mAuthMode = AuthFlags.LOGIN_FLAG | AuthFlags.TEAM_FLAG | AuthFlags.EXTERNAL_MAIL_FLAG;
        config.mServices = new ConfigData.Service[]{ConfigData.Service.LOGIN, ConfigData.Service.TEAM};
        List<MasterAccount> offered = offered(config,
                account("alice", "1:42", 1), account("boss", "2:43", 1), account("mail", "1:44", 12), account("test", "3:45", 1));

        // Names are compared by position, so this check also fixes the order. The size check after
        // it fails if the filter offers extra accounts.
        assertEquals(Arrays.asList("alice", "boss", "mail"), Arrays.asList(offered.get(0).getName(),
                offered.get(1).getName(), offered.get(2).getName()));
        assertEquals(3, offered.size());
    }

    @Test
    public void onlyPhonishAccountsAreOfferedInPhoneOnlyMode() throws Exception {
        ConfigData config = new ConfigData();
        config.mClientId = "id";
        config.mClientSecret = "secret";
        // Only the phone flag is set. Of the two accounts, only the phonish one, created with
        // alias type 10, may pass.
        config.mAuthMode = AuthFlags.PHONE_FLAG;
        config.mServices = new ConfigData.Service[]{ConfigData.Service.LOGIN};
        List<MasterAccount> offered = offered(config,
                account("alice", "1:42", 1), account("+79990001122", "1:46", 10));

        assertEquals(1, offered.size());
        assertEquals("+79990001122", offered.get(0).getName());
    }

    @Test
    public void aConfigExtraHoldingAnotherObjectOpensTheDefaultSignIn() throws Exception {
        // A HashMap, not a ConfigData, is serialized under the config key. The expected result is
        // a filter whose primary environment is production.
        HashMap<String, String> settings = new HashMap<>();
        settings.put("clientId", "id");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(settings);
        }
        Intent intent = new Intent().putExtra(ConfigData.KEY_CONFIG, bytes.toByteArray());

        assertEquals(Environment.PRODUCTION, PropertiesFactory.fromIntent(intent,
                new AccountProperties(Collections.emptyMap(), null, null, null, null)).getFilter().getPrimaryEnvironment());
    }

    /** The accounts of the list that the filter of a configuration handed in as the legacy intent's serialized extra offers. */
    private static List<MasterAccount> offered(ConfigData config, MasterAccount... accounts) throws Exception {
        // try-with-resources closes the stream, which flushes the buffered serialized object into
        // bytes before toByteArray reads them.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(config);
        }
        Intent intent = new Intent().putExtra(ConfigData.KEY_CONFIG, bytes.toByteArray());
        // The base properties get an empty map and nulls, so the test itself supplies no
        // configuration beyond the intent extra.
        return PropertiesFactory.fromIntent(intent,
                new AccountProperties(Collections.emptyMap(), null, null, null, null)).getFilter().filter(Arrays.asList(accounts));
    }

    private static MasterAccount account(String name, String uid, int aliasType) {
        // uid.substring(2) drops a two-character prefix such as "1:". For example, "1:42" puts uid
        // 42 in the JSON. This expects a one-digit prefix followed by a colon.
        return MasterAccountImpl.fromStrings(name, "token", uid, "{\"uid\":" + uid.substring(2) + ",\"display_name\":\"" + name
                + "\",\"primary_alias_type\":" + aliasType + ",\"avatar_url\":\"https://avatars.example/1\"}", null, null, null);
    }
}
