/*
 * Grid layout manager whose layout pass catches IndexOutOfBoundsException and hands it to
 * LayoutErrorReporter under the grid_layout_error key instead of letting it propagate.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * GridLayoutManager, который перехватывает IndexOutOfBoundsException при раскладке
 * и сообщает об ошибке.
 */
public class SafeGridLayoutManager extends GridLayoutManager {

    private final AnalyticsAgent statsLogger;

    public SafeGridLayoutManager(Context context, int spanCount, AnalyticsAgent statsLogger) {
        super(context, spanCount);
        this.statsLogger = statsLogger;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LayoutErrorReporter.reportLayoutError(e, recycler, state, statsLogger, "grid_layout_error");
        }
    }
}
