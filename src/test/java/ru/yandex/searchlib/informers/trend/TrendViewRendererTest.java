/*
 * Checks that rendering trend data into the search bar's RemoteViews shows the trend query view
 * and hides the regular search text.
 */
package ru.yandex.searchlib.informers.trend;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import ru.yandex.searchlib.common.R;

@RunWith(RobolectricTestRunner.class)
public class TrendViewRendererTest {

    @Test
    public void trendQueryTakesThePlaceOfTheBarsSearchText() {
        final Context context = ApplicationProvider.getApplicationContext();
        final RemoteViews bar = new RemoteViews(context.getPackageName(), R.layout.searchlib_yandex_bar);
        // The bar is first switched to its fallback text, so the assertions see what render
        // changes from that state.
        TrendViewRenderer.showFallbackText(bar);

        // The renderer is built with a null second argument and rendered with true as its last
        // argument.
        new TrendViewRenderer(new TrendDataImpl(new TrendResponse(3600,
                Collections.singletonList("weather today"), null)), null).render(context, bar, true);

        // apply inflates the RemoteViews into a real view tree under a throwaway parent, so
        // visibilities can be read.
        final View shown = bar.apply(context, new FrameLayout(context));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.yandex_bar_trend_query).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.yandex_text).getVisibility());
    }
}
