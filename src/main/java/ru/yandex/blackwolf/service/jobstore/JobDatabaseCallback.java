/*
 * Creates and migrates the work table used by JobStore, and wipes it once on open when a
 * preference flag is set.
 */
package ru.yandex.blackwolf.service.jobstore;

import android.content.SharedPreferences;

import javax.inject.Inject;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.sql.SqlTableHelper;

public class JobDatabaseCallback implements SqlOpenHelper.OpenHelperCallback {

    private final SharedPreferences preferences;

    @Inject
    public JobDatabaseCallback(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    private void createTableIfMissing(DatabaseWrapper db) {
        if (!SqlTableHelper.tableExists(db, "work")) {
            onCreate(db);
        }
    }

    @Override
    public void onCreate(DatabaseWrapper db) {
        db.execSql("CREATE TABLE work (jobId INTEGER, request TEXT, class TEXT)");
    }

    @Override
    public void onUpgrade(DatabaseWrapper db, int oldVersion, int newVersion) {
        // Versions before 2 had no work table, so it is created outright.
        if (oldVersion < 2) {
            onCreate(db);
        }
        // At version 2 the table is created only if it is missing; an upgrade from any higher
        // version changes nothing.
        if (oldVersion == 2) {
            createTableIfMissing(db);
        }
    }

    @Override
    public void onOpen(DatabaseWrapper db) {
        final boolean clearOnOpen = preferences.getBoolean("clear_on_open", false);
        // The flag is removed after the delete, so the table is cleared on one open only; apply
        // writes the preference change asynchronously.
        if (clearOnOpen) {
            db.delete("work", null, null);
            preferences.edit().remove("clear_on_open").apply();
        }
    }
}
