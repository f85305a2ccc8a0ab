/*
 * Starts RecyclerView drag-and-drop when a touch goes down on a row's drag handle view, and tells
 * a subclass when that touch ends. It only watches intercepted events and never takes them over,
 * so the list still scrolls and clicks normally. The drag itself is run by the ItemTouchHelper,
 * which must be assigned to itemTouchHelper first.
 */
package ru.yandex.searchlib.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Enable the recyclerView to support drag and drop
 */

public abstract class DragHandleItemTouchListener implements RecyclerView.OnItemTouchListener {
    /**
     * Resource id of the handle view looked up inside each row.
     */
    private final int handleId;
    /**
     * Row whose handle started the current drag; it is cleared when the touch ends so the end is
     * reported only once.
     */
    private RecyclerView.ViewHolder selectedViewHolder;
    public ItemTouchHelper itemTouchHelper;

    public DragHandleItemTouchListener(int handleId) {
        this.handleId = handleId;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // Without a helper no drag can start, so every touch is ignored.
        if (itemTouchHelper == null) {
            return false;
        }

        final int action = MotionEventCompat.getActionMasked(e);
        if (action == MotionEvent.ACTION_DOWN) {
            final float x = e.getX();
            final float y = e.getY();

            View child = recyclerView.findChildViewUnder(x, y);
            // A row that is not itself the handle is searched for the handle, and the touch is
            // moved into the row's coordinates to test it against the handle bounds. For a row at
            // left 0, top 300 and a touch at (120, 340), the local point is (120, 40), which lies
            // inside a handle spanning 100..140 by 10..50.
            if (child instanceof ViewGroup && child.getId() != handleId) {
                final float containerX = x - child.getLeft();
                final float containerY = y - child.getTop();
                View handle = child.findViewById(handleId);
                if (handle != null) {
                    if (containerX >= handle.getLeft()
                            && containerY >= handle.getTop()
                            && containerX <= handle.getRight()
                            && containerY <= handle.getBottom()) {
                        child = handle;
                    }
                }
            }
            // Only a touch that landed on the handle starts a drag; touches elsewhere on the row
            // are left alone.
            if (child != null && child.getId() == handleId) {
                selectedViewHolder = recyclerView.findContainingViewHolder(child);
                itemTouchHelper.startDrag(selectedViewHolder);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Reports with moved set to false; whether items were actually reordered is reported
            // separately by SimpleItemTouchHelperCallback when the drag goes idle.
            if (selectedViewHolder != null) {
                onDragHandleStateChanged(selectedViewHolder, false);
                selectedViewHolder = null;
            }
        }

        // Always false, so the RecyclerView keeps delivering the gesture to its children as usual.
        return false;
    }

    public abstract boolean onDragHandleStateChanged(RecyclerView.ViewHolder viewHolder, boolean moved);
}
