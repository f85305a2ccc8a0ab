package com.yandex.suggest.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and binds the view of one row of the suggest list; the adapter wraps it in a holder of
 * the kind getViewType names.
 */
public abstract class SuggestViewFactory {

    /** The row view; subclasses set it in createView. */
    protected View view;
    protected TextSizeProvider textSizeProvider;
    protected SuggestActionListener actionListener;

    /**
     * @return -1 for a group title, 1 for a row of one suggest, 2 for a row of several suggests
     */
    public abstract int getViewType();

    public void createView(LayoutInflater inflater, TextSizeProvider textSizeProvider,
                           ViewGroup parent, SuggestActionListener actionListener) {
        this.textSizeProvider = textSizeProvider;
        this.actionListener = actionListener;
    }

    public void setActionListener(SuggestActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public View getView() {
        return view;
    }
}
