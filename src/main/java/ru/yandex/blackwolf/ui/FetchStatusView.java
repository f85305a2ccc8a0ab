/*
 * Tracks a fetch state and an optional message, and maps them onto progress, text and footer
 * visibility through a StatusListener supplied by the host. Setting the fetch result refreshes at
 * once, while setMessage only stores the message until the next refresh. Subclasses override the
 * predicates and refresh to drive extra views.
 */
package ru.yandex.blackwolf.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ru.yandex.blackwolf.loaders.FetchResult;
import ru.yandex.blackwolf.util.Views;

public class FetchStatusView {
    /**
     * Starts as LOADING, and only REFRESHING counts as refreshing, so an early refresh hides
     * progress.
     */
    protected FetchResult fetchResult = FetchResult.LOADING;
    protected String message;
    protected final StatusListener listener;

    public interface StatusListener {
        View getFooterView();

        TextView getTextView();

        void hideProgress();

        boolean isDataAvailable();

        boolean isEmptyState();

        void showProgress();
    }

    public FetchStatusView(StatusListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFetchResult(FetchResult fetchResult) {
        this.fetchResult = fetchResult;
        refresh();
    }

    protected boolean isRefreshing() {
        return this.fetchResult == FetchResult.REFRESHING;
    }

    public void refresh() {
        updateViews();
    }

    protected void updateViews() {
        if (isRefreshing()) {
            this.listener.showProgress();
        } else {
            this.listener.hideProgress();
        }
        Views.setVisibleOrGone(this.listener.getTextView(), shouldShowText());
        Views.setVisibleOrGone(this.listener.getFooterView(), shouldShowView());
    }

    protected boolean shouldShowText() {
        return this.listener.isDataAvailable();
    }

    protected boolean shouldShowView() {
        // The footer shows only when there is no data or the list is empty, and then only unless
        // the message is an empty string; for example, a null message shows it and "" hides it.
        return (!this.listener.isDataAvailable() || this.listener.isEmptyState()) ? !hasMessage() || hasNonEmptyMessage() : false;
    }

    protected boolean hasMessage() {
        return this.message != null;
    }

    protected boolean hasNonEmptyMessage() {
        return !TextUtils.isEmpty(this.message);
    }
}
