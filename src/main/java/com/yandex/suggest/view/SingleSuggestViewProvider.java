package com.yandex.suggest.view;

import android.view.View;

import com.yandex.suggest.model.Suggest;

/**
 * Row view of one suggest. A click on the row reports action 3, the arrow action 4; the holder
 * reports deletions through performAction.
 */
public abstract class SingleSuggestViewProvider<T extends Suggest> extends SuggestViewFactory
        implements HighlightingViewProvider {

    private SuggestHighlighter highlighter;
    private T suggest;
    private int position = -1;

    @Override
    public int getViewType() {
        return 1;
    }

    public void bindView(String query, final T suggest, final int pos) {
        this.suggest = suggest;
        this.position = pos;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performAction(position, 3);
                }
            });
        }
    }

    @Override
    public void setHighlighter(SuggestHighlighter highlighter) {
        this.highlighter = highlighter;
    }

    /**
     * @return the text with the query marked, or the text as is without a highlighter
     */
    protected CharSequence highlight(String query, String text) {
        return highlighter != null && query != null && text != null
                ? highlighter.highlight(query, text)
                : text;
    }

    /**
     * @return 0 when the row draws no icon of its own kind in the icon slot
     */
    public int getIconMode() {
        return 1;
    }

    public boolean hasIcons() {
        return true;
    }

    /** Whether the row may offer the arrow that puts the suggest into the query. */
    public boolean canInsert() {
        return true;
    }

    public void onArrowClick() {
        performAction(position, 4);
    }

    /**
     * Reports the action on the bound suggest to the listener.
     */
    public void performAction(int position, int eventType) {
        if (actionListener != null && suggest != null) {
            actionListener.onSuggestAction(suggest, position, eventType);
        }
    }
}
