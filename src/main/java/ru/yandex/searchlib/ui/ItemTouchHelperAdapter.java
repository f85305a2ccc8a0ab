package ru.yandex.searchlib.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Interface to notify the adapter about the movement done with the drag handle view
 */

public interface ItemTouchHelperAdapter {
    /**
     * Both positions are adapter positions of the dragged holder and the target holder.
     */
    void onItemMove(RecyclerView recyclerView, int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
