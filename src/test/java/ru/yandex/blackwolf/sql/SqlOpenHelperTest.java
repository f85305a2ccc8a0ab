/*
 * Checks the SQL open helper. A registered callback builds the schema when the database is first
 * opened, the wrapper's insertOrReplace keeps one row per primary key, and adding a callback once
 * the database is open throws IllegalStateException.
 */
package ru.yandex.blackwolf.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SqlOpenHelperTest {

    @Test
    public void listenersCreateTheSchemaAndWrapperWritesAndQueries() {
        List<String> calls = new ArrayList<>();
        // A new database at version 1, so opening it should create the schema rather than upgrade
        // it.
        SqlOpenHelper helper = new SqlOpenHelper(ApplicationProvider.getApplicationContext(), "test.db", 1);
        helper.addListener(new SqlOpenHelper.OpenHelperCallback() {
            @Override
            public void onCreate(DatabaseWrapper db) {
                calls.add("create");
                db.execSQL("CREATE TABLE items (name TEXT PRIMARY KEY, size INTEGER)");
            }

            @Override
            public void onUpgrade(DatabaseWrapper db, int oldVersion, int newVersion) {
                calls.add("upgrade");
            }

            @Override
            public void onOpen(DatabaseWrapper db) {
                calls.add("open");
            }
        });

        // Opening is what runs the callbacks, so they have to be added before this call.
        DatabaseWrapper db = helper.getWritableDb();
        ContentValues values = new ContentValues();
        values.put("name", "a.txt");
        values.put("size", 1);
        db.insertOrReplace("items", null, values);
        // Same name with a new size: the second insertOrReplace replaces the row, leaving one row
        // whose size is 2.
        values.put("size", 2);
        db.insertOrReplace("items", null, values);

        assertEquals("[create, open]", calls.toString());
        // try-with-resources closes the cursor even when an assertion inside fails.
        try (Cursor cursor = db.queryTable("items", new String[]{"size"}, "name = ?", new String[]{"a.txt"})) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals(2, cursor.getInt(0));
        }
    }

    @Test(expected = IllegalStateException.class)
    public void listenerAddedAfterOpeningIsRejected() {
        SqlOpenHelper helper = new SqlOpenHelper(ApplicationProvider.getApplicationContext(), "late.db", 1);
        helper.getWritableDb();

        // A null listener is enough here: the test expects IllegalStateException, not
        // NullPointerException, so the check that the database is open must come before the
        // argument is used.
        helper.addListener(null);
    }
}
