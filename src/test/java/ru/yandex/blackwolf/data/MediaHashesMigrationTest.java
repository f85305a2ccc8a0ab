/*
 * Checks that the migration fills a MediaHashes table from MediaItems without dropping any
 * MediaItems row. An in-memory database is created at version 37 with the older MediaItems layout.
 * Two rows are inserted, one with a sha256 and one without, and the migration runs directly on
 * that database. Only the row with a known sha256 should get a MediaHashes entry, and both
 * MediaItems rows must remain.
 */
package ru.yandex.blackwolf.data;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaHashesMigrationTest {

    @Test
    public void upgradeKeepsAnItemWhoseSha256IsNotYetKnown() {
        // A null name() makes the helper open an in-memory database, so each run starts empty.
        SupportSQLiteDatabase db = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(ApplicationProvider.getApplicationContext())
                        .name(null).callback(new SupportSQLiteOpenHelper.Callback(37) {
                            @Override public void onCreate(SupportSQLiteDatabase db) {
                                db.execSQL("CREATE TABLE MediaItems (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT NOT NULL,"
                                        + " mTime INTEGER NOT NULL, size INTEGER NOT NULL, md5 TEXT, sha256 TEXT)");
                            }

                            // Left empty because a brand-new database only runs onCreate; the
                            // migration is called by hand below.
                            @Override public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) { }
                        }).build()).getWritableDatabase();
        db.execSQL("INSERT INTO MediaItems (path, mTime, size, md5, sha256) VALUES ('/DCIM/a.jpg', 1, 10, 'm1', 's1')");
        // sha256 is left NULL: this row must stay in MediaItems but must not appear in
        // MediaHashes.
        db.execSQL("INSERT INTO MediaItems (path, mTime, size, md5) VALUES ('/DCIM/b.jpg', 2, 20, 'm2')");

        MediaHashesMigration.INSTANCE.migrate(db);

        // Exactly one hash row is expected, and it belongs to a.jpg.
        try (Cursor hashes = db.query("SELECT path FROM MediaHashes")) {
            assertEquals(1, hashes.getCount());
            hashes.moveToFirst();
            assertEquals("/DCIM/a.jpg", hashes.getString(0));
        }
        try (Cursor items = db.query("SELECT path FROM MediaItems")) {
            assertEquals(2, items.getCount());
        }
    }
}
