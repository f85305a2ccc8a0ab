/*
 * ItemTouchHelper callback that allows vertical drag reordering and horizontal swipe-to-dismiss,
 * each turned on by a constructor flag. It forwards moves and dismissals to the
 * ItemTouchHelperAdapter in adapter. Long press never starts a drag, so a drag starts only through
 * an explicit startDrag call, such as the one DragHandleItemTouchListener makes. It records
 * whether any move happened during a drag and reports that to the drag handle listener when the
 * drag ends.
 */
package ru.yandex.searchlib.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An ItemTouchHelper callback for swipe and drag gestures
 */

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final boolean dragEnabled;
    private final boolean swipeEnabled;
    private final DragHandleItemTouchListener dragHandleListener;

    /**
     * Action state from the previous onSelectedChanged call, used to detect the step from dragging
     * to idle.
     */
    private int lastActionState = 0;
    /**
     * Set by onMove and cleared once the end of the drag has been reported.
     */
    private boolean moved;

    /**
     * Must be set for moves and swipes to reach the data; while it is null, gestures still run but
     * nothing is forwarded.
     */
    public ItemTouchHelperAdapter adapter;

    public SimpleItemTouchHelperCallback(boolean dragEnabled, boolean swipeEnabled,
            DragHandleItemTouchListener dragHandleListener) {
        this.dragEnabled = dragEnabled;
        this.swipeEnabled = swipeEnabled;
        this.dragHandleListener = dragHandleListener;
    }

    /**
     * Passes twice the overshoot, so the base implementation's edge auto-scroll speeds up as if
     * the dragged item were twice as far past the edge.
     */
    @Override
    public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds,
            int totalSize, long msSinceStartScroll) {
        // The out-of-bounds size is reported doubled
        return super.interpolateOutOfBoundsScroll(recyclerView, viewSize, viewSizeOutOfBounds * 2, totalSize,
                msSinceStartScroll);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = dragEnabled ? (ItemTouchHelper.UP | ItemTouchHelper.DOWN) : 0;
        final int swipeFlags = swipeEnabled ? (ItemTouchHelper.START | ItemTouchHelper.END) : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
            RecyclerView.ViewHolder target) {
        if (dragEnabled && adapter != null) {
            moved = true;
            adapter.onItemMove(recyclerView, source.getAdapterPosition(),
                    target.getAdapterPosition());
        }
        // Returns dragEnabled even when adapter is null, so the helper treats the move as done in
        // that case too.
        return dragEnabled;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (dragHandleListener != null) {
            // Fires only on the step from dragging to idle, so swipes and repeated idle calls
            // report nothing.
            if (lastActionState == ItemTouchHelper.ACTION_STATE_DRAG
                    && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                dragHandleListener.onDragHandleStateChanged(viewHolder, moved);
                moved = false;
            }
        }
        lastActionState = actionState;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (swipeEnabled && adapter != null) {
            adapter.onItemDismiss(viewHolder.getAdapterPosition());
        }
    }
}
