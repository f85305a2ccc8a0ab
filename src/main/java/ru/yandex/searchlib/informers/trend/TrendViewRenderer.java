/*
 * Fills a RemoteViews layout with the current trend query, putting it in place of the fallback
 * text. It also asks the checker whether the trend data is fit to show at all.
 */
package ru.yandex.searchlib.informers.trend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.common.R;
import ru.yandex.searchlib.informers.InformerViewRenderer;

public class TrendViewRenderer implements InformerViewRenderer {

    private final TrendData data;

    private final TrendChecker checker;

    public TrendViewRenderer(final TrendData data, final TrendChecker trendChecker) {
        this.data = data;
        this.checker = trendChecker;
    }

    /**
     * The reverse of render's swap: it shows the fallback text and hides the query view.
     */
    public static void showFallbackText(final RemoteViews rv) {
        rv.setViewVisibility(R.id.yandex_text, View.VISIBLE);
        rv.setViewVisibility(R.id.yandex_bar_trend_query, View.GONE);
    }

    @Override
    public void render(final Context context, final RemoteViews rv, final boolean gridLayout) {
        String query = data.getQuery();
        // With a null or empty query nothing changes, so the views keep whatever visibility they
        // already have.
        if (!TextUtils.isEmpty(query)) {
            rv.setTextViewText(R.id.yandex_bar_trend_query, query.trim());
            rv.setViewVisibility(R.id.yandex_bar_trend_query, View.VISIBLE);
            rv.setViewVisibility(R.id.yandex_text, View.GONE);
        }
    }

    @Override
    public boolean shouldShow() {
        // Shown only when the checker considers the data recent and its text not empty; both
        // checks are left to the checker.
        return checker.isRecent(data)
                && !checker.hasEmptyText(data);
    }
}
