/*
 * Base RecyclerView adapter for reorderable, dismissible preference lists backed by a
 * caller-supplied item list. Every row inflates the same item layout, and the subclass wraps it in
 * its own holder through createItemViewHolder. Swipe dismissal removes the item from the list and
 * notifies the view, while moveItem reorders items by adjacent swaps.
 */
package ru.yandex.searchlib.widget.ext.preferences;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import ru.yandex.searchlib.ui.ItemTouchHelperAdapter;
import ru.yandex.searchlib.widget.ext.R;

@SuppressWarnings("unused")
public abstract class BaseWidgetPreferencesAdapter<T, VH extends BaseListViewHolder>
        extends RecyclerView.Adapter
        implements ItemTouchHelperAdapter {

    /**
     * Held with a getter and setter for subclasses; nothing in this class reads it.
     */
    protected int limit;

    protected List<T> items;

    public BaseWidgetPreferencesAdapter(final List<T> items,
                                        final int limit) {
        // Stored by reference, so removals and moves made here change the caller's list.
        this.items = items;
        this.limit = limit;
    }

    @Override
    public void onItemDismiss(final int position) {
        // position must lie within the list, or List.remove throws IndexOutOfBoundsException.
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Moves one item by swapping neighbours; for example, moving from 1 to 3 in [a,b,c,d] gives
     * [a,c,b,d] and then [a,c,d,b], shifting c and d left by one.
     */
    protected final void moveItem(final int fromPosition, final int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
    }

    public final int getLimit() {
        return limit;
    }

    public final void setLimit(final int limit) {
        this.limit = limit;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches holder views itself.
        final View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.searchlib_widget_preferences_elements_list_item,
                        parent,
                        false);
        return createItemViewHolder(itemView, viewType);
    }

    protected abstract VH createItemViewHolder(final View itemView, final int viewType);
}
