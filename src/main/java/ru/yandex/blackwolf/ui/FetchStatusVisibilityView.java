/*
 * Adds an optional status view. It shows when data is available and either loading has finished or
 * forceShow is set, and it is hidden whenever a message is set.
 */
package ru.yandex.blackwolf.ui;

import android.view.View;

import ru.yandex.blackwolf.loaders.FetchResult;
import ru.yandex.blackwolf.util.Views;

public class FetchStatusVisibilityView extends FetchStatusView {
    private boolean forceShow;
    private View statusView;

    public FetchStatusVisibilityView(StatusListener listener) {
        super(listener);
    }

    private boolean shouldShowStatusView() {
        return this.statusView != null ? (this.forceShow || this.fetchResult != FetchResult.LOADING) && this.listener.isDataAvailable() : false;
    }

    public void setStatusView(View statusView) {
        this.statusView = statusView;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    @Override
    protected boolean isRefreshing() {
        // While the status view would show and no non-empty message exists, progress stays hidden
        // even during REFRESHING.
        return (hasNonEmptyMessage() || !shouldShowStatusView()) ? super.isRefreshing() : false;
    }

    @Override
    public void refresh() {
        super.refresh();
        Views.setVisibleOrGone(this.statusView, shouldShowStatusView() && !hasMessage());
    }
}
