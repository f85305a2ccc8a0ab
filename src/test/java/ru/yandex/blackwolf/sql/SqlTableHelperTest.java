/*
 * Runs two LIKE matches in one SELECT on an in-memory database and expects only the name that ends
 * with the bound argument to match.
 */
package ru.yandex.blackwolf.sql;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A LIKE clause made from a pattern whose placeholders are bound arguments. */
@RunWith(RobolectricTestRunner.class)
public class SqlTableHelperTest {

    @Test
    public void patternEndingWithPlaceholderMatchesNamesEndingWithTheArgument() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // Each clause takes one bound argument, so the two .jpg values fill them in order:
        // photo.jpg gives 1 and photo.png gives 0.
        String sql = "SELECT 'photo.jpg'" + SqlTableHelper.toLikeClause("%?") + ", 'photo.png'" + SqlTableHelper.toLikeClause("%?");
        try (android.database.Cursor c = db.rawQuery(sql, new String[]{".jpg", ".jpg"})) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
            assertEquals(0, c.getInt(1));
        }
    }
}
