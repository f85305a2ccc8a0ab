/*
 * Wraps another ListAdapter. Each data and view query is answered by the wrapped adapter. One
 * observer, registered in the constructor, relays the wrapped adapter's change and invalidation
 * notices to this adapter's own observers until release is called.
 */
package ru.yandex.blackwolf.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/** A list adapter that passes every call to the adapter it wraps. */
public class DelegatingListAdapter extends BaseAdapter {
    private final ListAdapter wrappedAdapter;
    private final DataSetObserver observer;

    public DelegatingListAdapter(ListAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        // The observer is stored in the final field inside the same expression, so release can
        // unregister exactly this instance. Until then, changes in the wrapped adapter keep
        // reaching this wrapper's observers.
        wrappedAdapter.registerDataSetObserver(observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Re-announces the wrapped adapter's change to whatever observes this wrapper,
                // such as the list view it is set on.
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                // Invalidation is passed on as invalidation, not as a change, so observers see the
                // same kind of notice the wrapped adapter sent.
                notifyDataSetInvalidated();
            }
        });
    }

    /** Stops following the wrapped adapter (TileView drops its adapter this way). */
    public void release() {
        // After this, queries still go through to the wrapped adapter, but its changes no longer
        // reach this adapter's observers.
        wrappedAdapter.unregisterDataSetObserver(observer);
    }

    public ListAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public int getCount() {
        return wrappedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrappedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return wrappedAdapter.getView(position, convertView, parent);
    }

    /**
     * The view types and their count both come from the wrapped adapter, so every type stays below
     * the count, as a list view requires.
     */
    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrappedAdapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrappedAdapter.isEnabled(position);
    }
}
