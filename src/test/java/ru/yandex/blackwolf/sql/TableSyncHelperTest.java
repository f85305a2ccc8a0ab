/*
 * Checks the pair of tables behind the synced logical table T, created as T1 and T2, one holding
 * ready data and the other filled by sync. Sync copies the ready rows into the syncing table, and
 * later writes through the synced database touch only the syncing table. A copy done in batches
 * must keep each row exactly once, even when rows repeat.
 */
package ru.yandex.blackwolf.sql;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TableSyncHelperTest {

    @Test
    public void syncFillsTheSyncingTableAndSyncedWritesStay() {
        Context context = ApplicationProvider.getApplicationContext();
        SqlOpenHelper helper = new SqlOpenHelper(context, "sync.db", 1);
        // Both suffixed tables have to exist before the sync helper, which is given only the base
        // name T, uses them.
        helper.addListener(new SqlOpenHelper.OpenHelperCallback() {
            @Override
            public void onCreate(DatabaseWrapper db) {
                db.execSQL("CREATE TABLE T1 (name TEXT)");
                db.execSQL("CREATE TABLE T2 (name TEXT)");
            }

            @Override
            public void onUpgrade(DatabaseWrapper db, int oldVersion, int newVersion) {
            }

            @Override
            public void onOpen(DatabaseWrapper db) {
            }
        });
        // The choice of suffix is kept in its own preferences file under the name Test.
        TableSyncSuffixes suffixes = new TableSyncSuffixes(
            context.getSharedPreferences("sync", Context.MODE_PRIVATE), "Test", () -> true);
        TableSyncHelper tables = new TableSyncHelper(helper, suffixes);
        tables.addTable("T");
        // The ready and syncing names point at different tables; the rows are inserted straight
        // into the ready one.
        String ready = tables.getReadyTableName("T");
        String syncing = tables.getSuffixedTable("T");
        helper.getWritableDb().execSQL("INSERT INTO " + ready + " (name) VALUES ('a'), ('b')");

        tables.sync();
        // Removing b through the synced database must affect only the syncing copy.
        tables.getSyncedDb().delete(syncing, "name = ?", new String[]{"b"});

        // One row is left in the syncing table after the delete, while the ready table keeps both
        // a and b.
        assertEquals(1L, SqlTableHelper.countRows(helper.getReadableDb(), syncing, null, null));
        assertEquals(2L, SqlTableHelper.countRows(helper.getReadableDb(), ready, null, null));
    }

    @Test
    public void syncCopiesEachRowOnceWhenABatchEndsOnARepeatedRow() {
        Context context = ApplicationProvider.getApplicationContext();
        // Uses its own database and preferences files, kept apart from those of the first test.
        SqlOpenHelper helper = new SqlOpenHelper(context, "copy.db", 1);
        helper.addListener(new SqlOpenHelper.OpenHelperCallback() {
            @Override
            public void onCreate(DatabaseWrapper db) {
                db.execSQL("CREATE TABLE T1 (name TEXT)");
                db.execSQL("CREATE TABLE T2 (name TEXT)");
            }

            @Override
            public void onUpgrade(DatabaseWrapper db, int oldVersion, int newVersion) {
            }

            @Override
            public void onOpen(DatabaseWrapper db) {
            }
        });
        TableSyncSuffixes suffixes = new TableSyncSuffixes(
            context.getSharedPreferences("copy", Context.MODE_PRIVATE), "Test", () -> true);
        TableSyncHelper tables = new TableSyncHelper(helper, suffixes);
        tables.addTable("T");
        String ready = tables.getReadyTableName("T");
        String syncing = tables.getSuffixedTable("T");
        // 101 rows, the 100th (the last of the first batch) the same as the first
        for (int i = 1; i <= 101; i++) {
            // Names run from row1 to row101 except at i = 100, which repeats row1, so 101 rows
            // hold 100 distinct names.
            helper.getWritableDb().execSQL("INSERT INTO " + ready + " (name) VALUES (?)",
                new Object[]{i == 100 ? "row1" : "row" + i});
        }

        tables.sync();

        // All 101 rows must arrive: the repeated row at the batch edge is neither skipped nor
        // copied twice.
        assertEquals(101L, SqlTableHelper.countRows(helper.getReadableDb(), syncing, null, null));
    }
}
