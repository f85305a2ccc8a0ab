/*
 * Staggered grid layout manager that catches IndexOutOfBoundsException during onLayoutChildren and
 * reports it through LayoutErrorReporter under the staggeredgrid_layout_error key instead of
 * crashing.
 */
package ru.yandex.blackwolf.ui;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public class SafeStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    private final AnalyticsAgent statsLogger;

    public SafeStaggeredGridLayoutManager(int spanCount, int orientation, AnalyticsAgent statsLogger) {
        super(spanCount, orientation);
        this.statsLogger = statsLogger;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LayoutErrorReporter.reportLayoutError(e, recycler, state, statsLogger, "staggeredgrid_layout_error");
        }
    }
}
