/*
 * Opens the SETTINGS database at schema version 13, which holds CREDENTIAL and
 * PLAIN_SETTINGS_TABLE. onCreateDb writes the current schema directly. onUpgradeDb brings an older
 * file forward by running each migration step whose version is above the stored one.
 */
package ru.yandex.blackwolf.provider;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlFragments;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.sql.SqlTableHelper;
import ru.yandex.blackwolf.util.ArrayUtils2;

@Singleton
public class PlainSettingsProvider extends SqlOpenHelper {
    /**
     * Each SCOPE and NAME pair is unique through the composite primary key. SCOPE defaults to
     * 'ALL' when an insert leaves it out.
     */
    private static final String settingsColumns = "SCOPE TEXT DEFAULT 'ALL', NAME TEXT, VALUE TEXT, " + SqlFragments.primaryKeyClause("SCOPE", "NAME");

    @Inject
    public PlainSettingsProvider(Context context) {
        this(context, "SETTINGS", 13);
    }

    PlainSettingsProvider(Context context, String dbName, int dbVersion) {
        super(context, dbName, dbVersion);
    }

    /**
     * Strips, in place, the 6-character suffix named in the LIKE pattern from matching values.
     * SQLite's substr with start 0 returns one character fewer than the length given. So a
     * 10-character value gives substr(col, 0, 5) and keeps its first 4 characters.
     */
    public static void replaceSuffix(DatabaseWrapper db, String table, String column) {
        db.execSql("UPDATE " + table + " SET " + column + " = substr(" + column + ", 0, length(" + column + ") - length('@ya.ru') + 1) WHERE " + column + " LIKE '%@ya.ru'");
    }

    private void upgradeTo13(DatabaseWrapper db) {
        // Rebuilds both tables to the current column lists, after the earlier steps have reshaped
        // their data.
        createCredentialTable(db);
        createPlainSettingsTable(db);
    }

    private void addUidColumn(DatabaseWrapper db) {
        db.execSql("ALTER TABLE CREDENTIAL ADD COLUMN UID TEXT");
    }

    private void createPlainSettingsTable(DatabaseWrapper db) {
        SqlTableHelper.rebuildTableReplacing(db, "PLAIN_SETTINGS_TABLE", settingsColumns, ArrayUtils2.toStrings(new String[]{}));
    }

    private void createCredentialTable(DatabaseWrapper db) {
        SqlTableHelper.rebuildTable(db, "CREDENTIAL", "USER TEXT, TOKEN TEXT DEFAULT NULL, IS_LOGGED INTEGER DEFAULT -1, LAST_TIME_LOGGED_IN INTEGER DEFAULT 0, UID TEXT", ArrayUtils2.toStrings(new String[]{}));
    }

    private void deleteUnnamedRows(DatabaseWrapper db) {
        db.delete("PLAIN_SETTINGS_TABLE", "NAME = ?", ArrayUtils2.toStrings(new String[]{}));
    }

    private void prefixUserColumn(DatabaseWrapper db) {
        db.execSql("UPDATE PLAIN_SETTINGS_TABLE SET USER = ? || USER WHERE USER != ?", ArrayUtils2.toStrings(new String[]{}));
    }

    private void migrateUserSuffix(DatabaseWrapper db) {
        replaceSuffix(db, "PLAIN_SETTINGS_TABLE", "USER");
    }

    @Override
    public void onCreateDb(DatabaseWrapper db) {
        // These statements must match settingsColumns and the CREDENTIAL column list in
        // createCredentialTable, or fresh installs and upgraded installs end up with different
        // schemas.
        db.execSql("CREATE TABLE CREDENTIAL (USER TEXT, TOKEN TEXT DEFAULT NULL, IS_LOGGED INTEGER DEFAULT -1, LAST_TIME_LOGGED_IN INTEGER DEFAULT 0, UID TEXT);");
        db.execSql("CREATE TABLE PLAIN_SETTINGS_TABLE (" + settingsColumns + ");");
        if (DebugFlags.isDebuggable) {
            AppLog.debug("SettingsDatabaseHelper", "created!");
        }
    }

    @Override
    public void onUpgradeDb(DatabaseWrapper db, int oldVersion, int newVersion) {
        AppLog.warning("SettingsDatabaseHelper", "Upgrading database SETTINGS from version " + oldVersion + "" + newVersion);
        // The checks are cumulative and ordered. A version 8 file runs all five steps, oldest
        // first, while a version 12 file runs only the version 13 rebuild.
        if (oldVersion < 9) {
            migrateUserSuffix(db);
        }
        if (oldVersion < 10) {
            prefixUserColumn(db);
        }
        if (oldVersion < 11) {
            deleteUnnamedRows(db);
        }
        if (oldVersion < 12) {
            addUidColumn(db);
        }
        if (oldVersion < 13) {
            upgradeTo13(db);
        }
    }
}
