/*
 * Forwards each list scroll callback to every registered listener in registration order. The
 * copy-on-write list lets a listener add or remove listeners during dispatch without disturbing
 * the loop in progress, which keeps iterating over the snapshot it started with.
 */
package ru.yandex.blackwolf.widget;

import android.widget.AbsListView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *
 * Dispatches scroll events to all registered scroll listeners.
 *
 */
public class ScrollListenerGroup implements AbsListView.OnScrollListener {

    private final List<AbsListView.OnScrollListener> listeners = new CopyOnWriteArrayList<>();

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Duplicates are allowed, so a listener added twice receives each event twice.
     */
    public void addListener(AbsListView.OnScrollListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AbsListView.OnScrollListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        for (AbsListView.OnScrollListener listener : listeners) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        for (AbsListView.OnScrollListener listener : listeners) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }
}
