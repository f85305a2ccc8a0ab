/*
 * Sets up a RecyclerView of widget preference items as a vertical list that is reordered by
 * dragging a handle, with an optional decoration marking the first active position. bindAdapter
 * removes any earlier touch handling, attaches the adapter, callback and ItemTouchHelper, then
 * calls setActivePosition with the adapter's limit. setActivePosition keeps the decoration and the
 * adapter's limit equal, and the start of a drag asks the preview listener to update.
 */
package ru.yandex.searchlib.widget.ext.preferences;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.yandex.searchlib.ui.DragHandleItemTouchListener;
import ru.yandex.searchlib.ui.SimpleItemTouchHelperCallback;
import ru.yandex.searchlib.widget.ext.R;

public class PreferencesItemsListController<T extends BaseWidgetPreferencesAdapter> {
    final RecyclerView recyclerView;
    final WidgetPreviewChangeListener changeListener;
    /**
     * When true, the start of a drag also schedules a full adapter refresh.
     */
    final boolean notifyOnDrag;

    private final BaseDeactivateItemDecoration deactivateDecoration;

    private DragHandleItemTouchListener dragHandleListener;

    private ItemTouchHelper itemTouchHelper;

    public PreferencesItemsListController(final RecyclerView recyclerView,
                                          final WidgetPreviewChangeListener changeListener,
                                          final BaseDeactivateItemDecoration deactivateDecoration,
                                          final boolean notifyOnDrag) {
        this.recyclerView = recyclerView;
        this.changeListener = changeListener;
        this.deactivateDecoration = deactivateDecoration;
        if (this.deactivateDecoration != null) {
            this.recyclerView.addItemDecoration(this.deactivateDecoration);
        }
        this.notifyOnDrag = notifyOnDrag;
    }

    /**
     * The decoration always gets the position; the adapter is refreshed only when its limit
     * actually differs, which avoids redundant rebinding. A missing adapter is skipped.
     */
    public final void setActivePosition(final int position) {
        if (deactivateDecoration != null) {
            deactivateDecoration.setFirstActivePosition(position);
        }
        final BaseWidgetPreferencesAdapter adapter = (BaseWidgetPreferencesAdapter)recyclerView.getAdapter();
        if (adapter != null
                && adapter.getLimit() != position) {
            adapter.setLimit(position);
            adapter.notifyDataSetChanged();
        }
    }

    public final void bindAdapter(final T adapter) {
        // Drops the previous listener and detaches the previous helper so repeated binding does
        // not stack touch handlers.
        if (dragHandleListener != null) {
            recyclerView.removeOnItemTouchListener(dragHandleListener);
        }
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        final LinearLayoutManager lm = new LinearLayoutManager(recyclerView.getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        dragHandleListener = new DragHandleItemTouchListener(R.id.drag_handle) {
            @Override
            public final boolean onDragHandleStateChanged(final RecyclerView.ViewHolder viewHolder,
                                                          final boolean dragged) {
                if (dragged) {
                    changeListener.updatePreview();
                    if (notifyOnDrag) {
                        // Posted so the refresh runs after the current touch dispatch instead of
                        // inside it.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                    return true;
                }
                else {
                    return false;
                }
            }
        };
        final SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(
                true,
                false,
                dragHandleListener);
        final ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        // The listener needs the helper to start drags; the helper is attached only after the
        // adapter and the callback's adapter are set.
        dragHandleListener.itemTouchHelper = touchHelper;
        recyclerView.addOnItemTouchListener(dragHandleListener);
        recyclerView.setAdapter(adapter);
        callback.adapter = adapter;
        touchHelper.attachToRecyclerView(recyclerView);
        itemTouchHelper = touchHelper;
        // Brings the decoration in line with the new adapter's limit.
        setActivePosition(adapter.getLimit());
    }
}
