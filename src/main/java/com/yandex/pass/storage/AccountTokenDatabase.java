/*
 * Reads and deletes client tokens in an existing SQLite file named AccountManager.db, whose token
 * table holds login, clientId and token columns. Every public method first checks that the file
 * exists and otherwise returns null, zero or nothing, so the helper is never asked to open a
 * missing database. Lookups return the first matching row, wrapped as an AuthMode by
 * AuthMode.ClientTokenFactory.create. Deletes remove rows by login or by exact token value.
 */
package com.yandex.pass.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yandex.pass.account.AuthMode;
import com.yandex.pass.account.Logger2;

import java.io.File;

public class AccountTokenDatabase extends SQLiteOpenHelper {

    /**
     * Projection for getClientToken, which needs only the token because the client id is already
     * known from its argument.
     */
    public static final String[] TOKEN_COLUMNS = new String[]{"token"};

    public final Context context;

    // Checks the file first, so that a missing database is not created by opening it
    private boolean databaseExists() {
        File file = context.getDatabasePath("AccountManager.db");
        return file.exists();
    }

    /**
     * Returns 0 when the file is absent; otherwise counts every row of the token table, whatever
     * its login or client id.
     */
    public long getTokenCount() {
        long count = 0;
        if (databaseExists()) {
            count = DatabaseUtils.queryNumEntries(getReadableDatabase(),
                    "token");
        }
        return count;
    }

    @SuppressLint("NewApi")
    public AuthMode getClientToken(final String accountName, final String decryptedClientId) {
        Logger2.debug("getClientToken: accountName=" + accountName + " decryptedClientId=" +
                decryptedClientId);
        // A missing file means no token was ever stored, so null is returned without opening
        // anything.
        if (!databaseExists()) {
            return null;
        }
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        cursor = db.query(
                "token",
                TOKEN_COLUMNS,
                "login = ? AND clientId = ?",
                new String[]{accountName, decryptedClientId},
                null,
                null,
                null);
        try {
            // The loop returns on the first row, so if several rows match only the first in cursor
            // order is used; no ordering is requested.
            while (cursor.moveToNext()) {
                String clientToken = cursor.getString(cursor.getColumnIndexOrThrow("token"));
                // The caller's client id is passed on rather than read back, which is equivalent
                // because the query filtered on it.
                AuthMode authMode = AuthMode.ClientTokenFactory.create(clientToken, decryptedClientId);
                Logger2.debug("getClientToken: got token " + authMode);
                return authMode;
            }
            Logger2.debug("getClientToken: no token");
            return null;
        } finally {
            // Runs on both return paths and when getColumnIndexOrThrow throws, so the cursor is
            // always released.
            cursor.close();
        }
    }

    public void dropClientTokenByAccountName(final String accountName) {
        Logger2.debug("dropClientTokenByAccountName: accountName=" + accountName);
        if (!databaseExists()) {
            return;
        }
        // Removes every row for the login, across all client ids; rows is 0 when nothing matched.
        int rows = getWritableDatabase().delete(
                "token",
                "login = ?",
                new String[]{accountName});

        Logger2.debug("dropClientTokenByAccountName: rows=" + rows);
    }

    public void dropClientTokenByTokenValue(final String clientTokenValue) {
        Logger2.debug("dropClientTokenByTokenValue");
        if (!databaseExists()) {
            return;
        }
        // Matches on the token value alone, so rows with that token are removed whatever their
        // login.
        int rows = getWritableDatabase().delete(
                "token",
                "token = ?",
                new String[]{clientTokenValue});

        Logger2.debug("dropClientTokenByTokenValue: rows=" + rows);
    }

    @SuppressLint("NewApi")
    public AuthMode getClientTokenByAccountName(String accountName) {
        Logger2.debug("getClientToken: accountName=" + accountName);
        if (!databaseExists()) {
            return null;
        }
        SQLiteDatabase db = getReadableDatabase();
        // The client id is selected here because the query filters only by login and the factory
        // needs the row's own client id.
        Cursor cursor = db.query(
                "token",
                new String[]{"token", "clientId"},
                "login = ?",
                new String[]{accountName},
                null,
                null,
                null);
        try {
            while (cursor.moveToNext()) {
                final int clientTokenColumnIndex = cursor.getColumnIndexOrThrow("token");
                final int clientIdColumnIndex = cursor.getColumnIndexOrThrow("clientId");

                String clientToken = cursor.getString(clientTokenColumnIndex);
                String clientId = cursor.getString(clientIdColumnIndex);
                AuthMode authMode = AuthMode.ClientTokenFactory.create(clientToken, clientId);
                Logger2.debug("getClientToken: got token " + authMode);
                // As in getClientToken, the first row for the login wins when it has tokens for
                // several client ids.
                return authMode;
            }
            Logger2.debug("getClientToken: no token");
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Left empty, so opening a file with an older version changes nothing in its schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // not need
    }

    public AccountTokenDatabase(Context context) {
        // The same file name is used by databaseExists, which keeps the existence check and the
        // opened database in step.
        super(context, "AccountManager.db", null, 2);
        this.context = context;
    }

    /**
     * Left empty, so the helper never creates the token table; queries rely on it already existing
     * in the file.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // not need
    }
}
