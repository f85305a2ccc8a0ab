/*
 * Backs the reorderable element list. Items and the active limit are kept by the base adapter, and
 * each row is a WidgetElementViewHolder. Dismissing a row removes it from the shared item list. A
 * move is allowed only past targets without a fixed priority, or drops at or beyond the limit, and
 * it snaps elements that have a priority to that index.
 */
package ru.yandex.searchlib.widget.ext.preferences.informersorder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.yandex.searchlib.widget.ext.elements.WidgetElement;
import ru.yandex.searchlib.widget.ext.preferences.BaseListViewHolder;
import ru.yandex.searchlib.widget.ext.preferences.BaseWidgetPreferencesAdapter;

class WidgetElementsAdapter extends BaseWidgetPreferencesAdapter<WidgetElement, BaseListViewHolder> {
    public WidgetElementsAdapter(List<WidgetElement> items, int limit) {
        super(items, limit);
    }

    @Override
    public final BaseListViewHolder createItemViewHolder(View view, int viewType) {
        return new WidgetElementViewHolder(view);
    }

    @Override
    public final void onItemDismiss(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public final void onItemMove(RecyclerView recyclerView, int fromPosition, int toPosition) {
        WidgetElement element = items.get(fromPosition);
        WidgetElement target = items.get(toPosition);
        // A target with a fixed priority inside the limit cannot be displaced
        if (target.getPriority() < 0 || toPosition >= limit) {
            // An element with a non-negative priority dropped inside the limit goes to its
            // priority index instead of the drop position; e.g. priority 0 dragged to 2 lands at
            // 0. With limit 4, a drop onto position 2 held by an element of priority 1 is ignored.
            if (element.getPriority() >= 0 && toPosition < limit) {
                toPosition = element.getPriority();
            }
            moveItem(fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public int getItemCount() {
        // The count covers all items, not just those within the limit.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder creates only WidgetElementViewHolder rows.
        WidgetElementViewHolder groupViewHolder = (WidgetElementViewHolder) holder;
        groupViewHolder.bindElement(items.get(position));
    }
}
