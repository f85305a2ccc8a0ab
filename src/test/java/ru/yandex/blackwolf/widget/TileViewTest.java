/*
 * Checks that TileView follows its adapter's data. A SimpleCursorAdapter over a two-row cursor
 * yields two child views once the main looper has run. After the adapter's cursor is swapped for
 * null, the list must show no rows.
 */
package ru.yandex.blackwolf.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.MatrixCursor;
import android.os.Looper;
import android.widget.SimpleCursorAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TileViewTest {

    @Test
    public void listWhoseCursorIsDroppedShowsNoRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The _id column is required by the cursor adapter; name is the only column bound to a
        // view, via text1.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name"});
        cursor.addRow(new Object[]{1, "a.txt"});
        cursor.addRow(new Object[]{2, "b.txt"});
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(activity, android.R.layout.simple_list_item_1, cursor,
                new String[]{"name"}, new int[]{android.R.id.text1}, 0);
        TileView list = new TileView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());

        // swapCursor returns the previous cursor, which the test closes itself. The adapter then
        // has no data and notifies the list.
        adapter.swapCursor(null).close();
        shadowOf(Looper.getMainLooper()).idle();

        // The list's children are removed only after the looper has run, which is why the idle
        // comes before this check.
        assertEquals(0, list.getChildCount());
    }
}
