/*
 * Guards a ViewAdapter so each operation runs only while the adapter has a view. With no view,
 * reset, update and bind do nothing and canBind returns false.
 */
package com.yandex.mobile.ads.impl;

import android.view.View;

public final class ViewBinder<V extends View, T> {
    private final ViewAdapter<V, T> adapter;

    ViewBinder(ViewAdapter<V, T> adapter) {
        this.adapter = adapter;
    }

    public final void reset() {
        V view = adapter.getView();
        if (view != null) {
            adapter.resetView(view);
        }
    }

    /**
     * Only checks that the view exists; update takes no view argument, so the adapter uses its own
     * view.
     */
    final void update(AdViewData adViewData, ImageProvider imageProvider) {
        if (adapter.getView() != null) {
            adapter.update(adViewData, imageProvider);
        }
    }

    public final void bind(T value) {
        V view = adapter.getView();
        if (view != null) {
            adapter.bindValue(view, value);
            // A view is shown only after a value has been bound to it.
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null check comes first, so isBindable is never called with a null view.
     */
    public final boolean canBind(T value) {
        V view = adapter.getView();
        return view != null && adapter.isBindable(view, value);
    }
}
