/*
 * Writes a queue database file at version 12 with a hand-written DISK_QUEUE schema and one queued
 * row, then closes it. It reopens the same file at version 52 with DiskQueueMigrations as the only
 * listener, and checks that the upgrade fills dest_name from the last segment of src_name.
 */
package ru.yandex.blackwolf.provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

@RunWith(RobolectricTestRunner.class)
public class DiskQueueMigrationsTest {

    @Test
    public void upgradeFromVersion12NamesQueuedRows() {
        Context context = ApplicationProvider.getApplicationContext();
        // A named file, not a database without a name, so the second helper below reopens the very
        // same data.
        SqlOpenHelper old = new SqlOpenHelper(context, "queue12.db", 12);
        old.addListener(new SqlOpenHelper.OpenHelperCallback() {
            @Override
            public void onCreate(DatabaseWrapper db) {
                // The version 12 table as this test writes it: dest_name exists as a column, but
                // the insert below leaves it empty.
                db.execSql("CREATE TABLE DISK_QUEUE (_id INTEGER PRIMARY KEY AUTOINCREMENT, src_name TEXT,"
                    + " src_name_tolower TEXT, dest_dir TEXT, dest_name TEXT, date LONG, uploaded_size LONG,"
                    + " state INTEGER DEFAULT 1, md5 TEXT, md5_size LONG, md5_time LONG, is_dir INTEGER,"
                    + " from_autoupload INTEGER DEFAULT 0, SIZE INTEGER DEFAULT 0, MEDIA_TYPE INTEGER DEFAULT 0,"
                    + " sha256 TEXT, user TEXT)");
                // The row gives src_name '/sdcard/DCIM/a.jpg' and no dest_name; the upgrade is
                // expected to derive 'a.jpg' from it.
                db.execSql("INSERT INTO DISK_QUEUE (src_name, dest_dir, state, SIZE) VALUES ('/sdcard/DCIM/a.jpg', '/disk', 1, 5)");
            }

            // Left empty because this helper only ever creates the file at version 12.
            @Override
            public void onUpgrade(DatabaseWrapper db, int oldVersion, int newVersion) {
            }

            @Override
            public void onOpen(DatabaseWrapper db) {
            }
        });
        // Asking for a writable database creates the file and runs onCreate above.
        old.getWritableDb();
        // Closed first, so the next helper opens the file fresh and finds version 12 stored in it.
        old.getOpenHelper().close();

        // A higher version on the same file, so opening it goes through the upgrade from 12 to 52.
        SqlOpenHelper current = new SqlOpenHelper(context, "queue12.db", 52);
        current.addListener(new DiskQueueMigrations());
        try (Cursor cursor = current.getWritableDb().query("SELECT dest_name FROM DISK_QUEUE")) {
            // The table holds a single row, so the first row is the migrated one.
            cursor.moveToFirst();
            assertEquals("a.jpg", cursor.getString(0));
        }
    }
}
