/*
 * Checks that OffsetCursor shows a window of a wrapped cursor: count rows starting at the offset,
 * with positions shifted by the offset and the window cut short at the end of the data.
 */
package ru.yandex.blackwolf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OffsetCursorTest {

    /**
     * Builds a one-column cursor with the values row0 through row(n-1), so a value names its own
     * position.
     */
    private static MatrixCursor rows(int n) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"name"});
        for (int i = 0; i < n; i++) {
            cursor.addRow(new Object[] {"row" + i});
        }
        return cursor;
    }

    @Test
    public void showsOnlyTheWindowOfRowsAfterTheOffset() {
        // An offset of 3 and a count of 4 over 10 rows show row3 to row6.
        OffsetCursor cursor = new OffsetCursor(rows(10), 3, 4);

        assertEquals(4, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("row3", cursor.getString(0));
        assertTrue(cursor.moveToLast());
        assertEquals("row6", cursor.getString(0));
        // Moving past the window's end fails even though the wrapped cursor has more rows.
        assertFalse(cursor.moveToNext());
        assertTrue(cursor.isAfterLast());
    }

    @Test
    public void windowPastTheEndIsCutToTheRowsThatExist() {
        OffsetCursor cursor = new OffsetCursor(rows(5), 3, 10);

        // There are only 5 − 3 = 2 rows after the offset, so the count is cut from 10 to 2.
        assertEquals(2, cursor.getCount());
        assertTrue(cursor.moveToPosition(1));
        // Window position 1 maps to wrapped position 3 + 1 = 4.
        assertEquals("row4", cursor.getString(0));
        assertTrue(cursor.isLast());
    }
}
