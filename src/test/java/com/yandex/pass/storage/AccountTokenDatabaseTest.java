/*
 * Checks token lookup and removal against an on-device SQLite file named "AccountManager.db". The
 * helper writes rows straight into a "token" table through its own connection;
 * AccountTokenDatabase then reads them by account name and client id, counts them and drops them.
 * The second test covers the case where no such file or table has been written.
 */
package com.yandex.pass.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.yandex.pass.account.AuthMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTokenDatabaseTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Adds one row and closes the connection, so AccountTokenDatabase opens a file that already
     * holds the committed data. The parent directory is created first because SQLite cannot create
     * a database file inside a missing directory. CREATE TABLE IF NOT EXISTS lets the helper run
     * several times.
     */
    private void storeToken(String login, String clientId, String token) {
        context.getDatabasePath("AccountManager.db").getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("AccountManager.db"), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS token (login TEXT, clientId TEXT, token TEXT)");
        ContentValues values = new ContentValues();
        values.put("login", login);
        values.put("clientId", clientId);
        values.put("token", token);
        db.insert("token", null, values);
        db.close();
    }

    @Test
    public void findsTheClientTokenOfAnAccountAndDropsIt() {
        storeToken("alice", "disk-client", "token-1");
        storeToken("bob", "disk-client", "token-2");
        // Built after both rows exist: "alice" and "bob", both with client "disk-client".
        AccountTokenDatabase database = new AccountTokenDatabase(context);

        AuthMode token = database.getClientToken("alice", "disk-client");
        assertEquals("token-1", token.getValue());
        assertEquals("disk-client", token.getClientId());
        assertEquals("token-2", database.getClientTokenByAccountName("bob").getValue());
        // The same account with another client id gives null, not the account's other token.
        assertNull(database.getClientToken("alice", "other-client"));
        assertEquals(2, database.getTokenCount());

        // Dropping by name removes alice's row; dropping by token value then removes bob's, so the
        // count goes from 2 to 0.
        database.dropClientTokenByAccountName("alice");
        assertNull(database.getClientToken("alice", "disk-client"));
        database.dropClientTokenByTokenValue("token-2");
        assertEquals(0, database.getTokenCount());
    }

    @Test
    public void answersNothingWhenNoTokenStoreExists() {
        // storeToken is never called in this test, so lookups return null and the count is 0
        // rather than throwing.
        AccountTokenDatabase database = new AccountTokenDatabase(context);

        assertNull(database.getClientToken("alice", "disk-client"));
        assertNull(database.getClientTokenByAccountName("alice"));
        assertEquals(0, database.getTokenCount());
    }
}
