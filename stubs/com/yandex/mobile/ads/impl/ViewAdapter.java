/*
 * Stand-in for com.yandex.mobile.ads.impl.ViewAdapter of the maker's mobile ads SDK (not served). Written from its
 * caller (the first-commit impl.ViewBinder): puts one value of an ad into one view.
 */
package com.yandex.mobile.ads.impl;

import android.view.View;

public interface ViewAdapter<V extends View, T> {

    V getView();

    void resetView(V view);

    void update(AdViewData adViewData, ImageProvider imageProvider);

    void bindValue(V view, T value);

    boolean isBindable(V view, T value);
}
