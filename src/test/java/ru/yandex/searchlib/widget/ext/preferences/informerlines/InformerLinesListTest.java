/*
 * Tests that dragging a row of the informer-lines preferences list by its handle reorders the
 * backing list in place. A RecyclerView in a Robolectric activity is bound through
 * PreferencesItemsListController. Touch events are sent as down, move and up, and the main looper
 * is run between steps so layout and drag handling can take effect.
 */
package ru.yandex.searchlib.widget.ext.preferences.informerlines;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.yandex.searchlib.widget.ext.R;
import ru.yandex.searchlib.widget.ext.elements.BatteryElement;
import ru.yandex.searchlib.widget.ext.elements.TimeElement;
import ru.yandex.searchlib.widget.ext.elements.WidgetElement;
import ru.yandex.searchlib.widget.ext.preferences.PreferencesItemsListController;
import ru.yandex.searchlib.widget.ext.preferences.WidgetPreviewChangeListener;

@RunWith(RobolectricTestRunner.class)
public class InformerLinesListTest {

    @Test
    public void draggingALineByItsHandleMovesItDown() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        // Each line is a one-element list, kept by reference so that assertSame can prove the
        // rows' lists were swapped in the same outer list.
        final List<WidgetElement> first = Collections.<WidgetElement>singletonList(TimeElement.create(0));
        final List<WidgetElement> second = Collections.<WidgetElement>singletonList(BatteryElement.create(activity));
        final List<List<WidgetElement>> lines = new ArrayList<>(Arrays.asList(first, second));
        // The controller gets the list, a preview listener whose methods do nothing, null and
        // false.
        new PreferencesItemsListController<InformerLinesPreferencesAdapter>(list, new WidgetPreviewChangeListener() {
            @Override
            public void updatePreview() {
            }

            @Override
            public void reloadPreview() {
            }
        }, null, false).bindAdapter(new InformerLinesPreferencesAdapter(lines, new String[] {"1", "2"}, ", ", 2, null));
        // Runs pending main-looper work so the rows are laid out before their positions are read.
        idle();

        // A finger on the first line's handle drags it one and a half lines down and lets go.
        final View row = list.getChildAt(0);
        final View handle = row.findViewById(R.id.drag_handle);
        // Child view positions are relative to their parent, so the row offset plus the handle's
        // offset and half its size gives the handle's centre in list coordinates.
        final float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        final float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The looper runs between down and move so that work posted in response to the press runs
        // before the finger moves.
        idle();
        // Moving one and a half row heights down, from the first row's handle centre, carries the
        // finger past the second row's middle.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + row.getHeight() * 1.5f, 0));
        // The finger lifts at the same point, 10 ms after the move.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y + row.getHeight() * 1.5f, 0));
        idle();

        // The outer list now holds the second line first, so the drag changed the caller's list
        // itself.
        assertSame(second, lines.get(0));
        assertSame(first, lines.get(1));
    }

    /**
     * Advances the main looper by 100 ms, running posted and delayed work such as layout passes
     * and short animations.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
