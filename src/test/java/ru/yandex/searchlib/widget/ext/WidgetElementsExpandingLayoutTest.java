/*
 * Checks that WidgetElementsExpandingLayout turns a line that holds only the clock element into
 * one big clock, and that the plain clock appears on no line of the result.
 */
package ru.yandex.searchlib.widget.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.InformersProvider;

@RunWith(RobolectricTestRunner.class)
public class WidgetElementsExpandingLayoutTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void aLineWithOnlyTheClockShowsOneBigClock() {
        // The user's first line holds only the clock, as the configuration screen saves it.
        final WidgetLayoutSettings settings = new WidgetLayoutSettings() {
            // Four lines, of which only the first holds an element, "Time"; one column, at least
            // one element, and at most four per line.
            @Override public int getLineCount() { return 4; }
            @Override public List<String> getLineElements(Context context, int lineIndex) {
                return lineIndex == 0 ? Collections.singletonList("Time") : Collections.<String>emptyList();
            }
            @Override public int getColumnCount() { return 1; }
            @Override public int getMinElements() { return 1; }
            @Override public int getMaxElementsPerLine() { return 4; }
        };

        // The element provider gets no informer data and no providers; the layout's last argument
        // is 3.
        final List<List<String>> lines = new WidgetElementsExpandingLayout(context, settings,
                new WidgetElementProviderImpl(context, Collections.<String, InformerData>emptyMap(),
                        Collections.<InformersProvider>emptyList()), 3).getLines();

        // The first line's lone "Time" is replaced by "TimeBig".
        assertEquals(Collections.singletonList("TimeBig"), lines.get(0));
        // No line keeps the plain "Time" element; the whole layout is the failure message, so a
        // failure shows every line.
        for (List<String> line : lines) {
            assertFalse(lines.toString(), line.contains("Time"));
        }
    }
}
