package com.yandex.suggest.view;

import com.yandex.suggest.model.Suggest;

import java.util.List;

/**
 * Row view of several suggests (like the words row); passes the actions of its items on to its
 * listener.
 */
public abstract class BaseSuggestViewProvider<T extends Suggest> extends SuggestViewFactory
        implements SuggestActionListener {

    @Override
    public int getViewType() {
        return 2;
    }

    public void bindView(String query, List<T> items, int index) {
    }

    @Override
    public void onSuggestAction(Suggest suggest, int position, int eventType) {
        if (actionListener != null) {
            actionListener.onSuggestAction(suggest, position, eventType);
        }
    }
}
