/*
 * List view that shows a cwac MergeAdapter in tile rows through a TileAdapter wrapper. It also
 * keeps a selection checker (the package's MergeAdapter) and passes scroll events on to many
 * listeners through one group. Every adapter set is wrapped: one that is not a cwac MergeAdapter
 * goes first into a HeaderAwareListAdapter, then into the TileAdapter from createWrappedAdapter,
 * whose data notifications also reach the checker. Item positions and row positions differ, so
 * clicks, the saved scroll position and recycle callbacks are all translated through the wrapper.
 * A restored scroll position waits in pendingState until the wrapper has items, and after a detach
 * the wrapper is released by a posted task.
 */
package ru.yandex.blackwolf.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.HeaderAwareListAdapter;
import ru.yandex.blackwolf.ui.ListSelectionHolder;

public class TileView extends com.hb.views.PinnedSectionListView implements AdapterView.OnItemLongClickListener, ListSelectionHolder.SelectionHost {
    private TileAdapter wrappedAdapter;
    private boolean layouting;
    /**
     * The Bundle from onRestoreInstanceState, kept until the wrapper has items;
     * restoreScrollPosition clears it once applied.
     */
    private Bundle pendingState;
    private ScrollListenerGroup scrollListenerHub;
    private Handler handler;
    private MergeAdapter checker;

    /**
     * Posted on detach and cancelled on reattach; it releases the wrapper and drops the reference
     * to it.
     */
    private final Runnable releaseAdapterTask = new Runnable() {
        @Override
        public void run() {
            if (wrappedAdapter != null) {
                wrappedAdapter.release();
                wrappedAdapter = null;
            }
        }
    };

    public TileView(Context context) {
        this(context, null);
    }

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void notifyRecycledView(AbsListView.RecyclerListener listener, View recycledView) {
        // A recycled TileRowView holds one child per tile, and each child is mapped through
        // currentChild and reported on its own, so the listener gets tile views, not rows.
        if (recycledView instanceof TileRowView) {
            ViewGroup group = (ViewGroup) recycledView;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                listener.onMovedToScrapHeap(wrappedAdapter.currentChild(group.getChildAt(i)));
            }
        } else {
            listener.onMovedToScrapHeap(recycledView);
        }
    }

    private void restoreScrollPosition() {
        int savedFirstPosition = this.pendingState.getInt("first_position", -1);
        // The saved item position is turned back into a row index with headers counted, except
        // that item 0 maps straight to row 0.
        int selection = savedFirstPosition == 0 ? 0 : this.wrappedAdapter.rowForItemWithHeaders(savedFirstPosition);
        // top_offset is saved only for item 0, so for any other item the offset is minus the top
        // padding.
        int offset = this.pendingState.getInt("top_offset", 0) - this.getPaddingTop();
        this.setSelectionFromTop(selection, offset);
        this.pendingState = null;
    }

    private void setAdapter(com.commonsware.cwac.merge.MergeAdapter adapter) {
        // Each call builds a new wrapper around the given adapter.
        wrappedAdapter = createWrappedAdapter(adapter);
        super.setAdapter(wrappedAdapter);
    }

    public int toWrappedPosition(int item) {
        // Returns -1 until an adapter has been set.
        return wrappedAdapter != null ? this.wrappedAdapter.getFirstPosition(item) : -1;
    }

    protected TileAdapter createWrappedAdapter(com.commonsware.cwac.merge.MergeAdapter adapter) {
        // The override tells the checker's observer about changes and invalidations before the
        // wrapper's own observers run. An override of this method drops that link unless it does
        // the same.
        return new TileAdapter(this, adapter){
            @Override
            public void notifyDataSetChanged() {
                getChecker().getDataObserver().onChanged();
                super.notifyDataSetChanged();
            }

            @Override
            public void notifyDataSetInvalidated() {
                getChecker().getDataObserver().onInvalidated();
                super.notifyDataSetInvalidated();
            }
        };
    }

    @Override
    public void onItemRangeChanged(int position, int itemCount) {
        invalidateViews();
    }

    public void addScrollListener(AbsListView.OnScrollListener listener) {
        scrollListenerHub.addListener(listener);
    }

    @Override
    public void onAllToggled(boolean selected) {
        invalidateViews();
    }

    public boolean performWrappedItemClick(View view, int position, long id) {
        // Skips the selection handling in performItemClick and takes an already translated
        // position.
        return super.performItemClick(view, position, id);
    }

    /**
     * The checker must exist before super.initView(), and the scroll hub before it becomes the parent's
     * scroll listener.
     */
    @Override
    protected void initView() {
        checker = new MergeAdapter(this, AnalyticsAgent.getInstance(getContext()));
        setTag(checker);
        super.initView();
        scrollListenerHub = new ScrollListenerGroup();
        // Main-thread handler, used only to post and cancel releaseAdapterTask.
        handler = new Handler(Looper.getMainLooper());
        // Goes through super, because the override would add the group to itself.
        super.setOnScrollListener(this.scrollListenerHub);
    }

    public void handleLongClick(int position) {

        // Records the event before toggling, and only when the checker's mode is non-zero and its
        // check policy allows this position for the current adapter.
        if (checker.getMode() != 0 && checker.getCheckPolicy().canCheck(getAdapter(), position)) {
            checker.recordAndRefresh("item_select/longtap");
            checker.toggleItem(position);
        }
    }

    public void removeScrollListener(AbsListView.OnScrollListener listener) {
        scrollListenerHub.removeListener(listener);
    }

    public int toFlatPosition(int column) {
        // Uses the same item-to-row mapping as restoreScrollPosition.
        return this.wrappedAdapter.rowForItemWithHeaders(column);
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    public void resetScrollState() {
        // Removes every listener in the group, including those added later through
        // setOnScrollListener.
        scrollListenerHub.clearListeners();
    }

    @Override
    public MergeAdapter getChecker() {
        return checker;
    }

    @Override
    public ListAdapter getListAdapter() {
        return getAdapter();
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // The checker rebinds after each data change. A restore that came before the wrapper had
        // items is applied at the first change after which the wrapper reports items.
        getChecker().onBind();
        if (pendingState != null && wrappedAdapter != null && wrappedAdapter.getCount() > 0) {
            restoreScrollPosition();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cancels a pending release, so a quick detach and reattach keeps the current wrapper.
        handler.removeCallbacks(releaseAdapterTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The release is posted, not run at once, so a reattach before it runs can still cancel
        // it.
        handler.post(releaseAdapterTask);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> view, View v, int position, long id) {
        handleLongClick(position);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layouting = true;
        // When the bounds change, the wrapper, and through it the checker, is told about a data
        // change before children are laid out.
        if (changed && wrappedAdapter != null) {
            wrappedAdapter.notifyDataSetChanged();
        }
        super.onLayout(changed, l, t, r, b);
        layouting = false;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        pendingState = (Bundle) state;
        super.onRestoreInstanceState(pendingState.getParcelable("parent_state"));
        checker.restoreState(pendingState);
        // If the wrapper has no items yet, handleDataChanged applies the pending position later.
        if (wrappedAdapter != null && wrappedAdapter.getCount() > 0) {
            restoreScrollPosition();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parent_state", super.onSaveInstanceState());
        int firstVisibleFlatPosition = getFirstVisiblePosition();
        // No position is saved when nothing is visible or the wrapper is missing or empty; the
        // checker state is saved in every case.
        if (firstVisibleFlatPosition >= 0 && wrappedAdapter != null && wrappedAdapter.getCount() > 0) {
            int firstPosition = wrappedAdapter.getFirstNonHeaderPosition(firstVisibleFlatPosition);
            bundle.putInt("first_position", firstPosition);
            if (firstPosition == 0) {
                View firstView = getChildAt(0);
                bundle.putInt("top_offset", firstView != null ? firstView.getTop() : 0);
            }
        }
        checker.saveState(bundle);
        return bundle;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // In selection mode a position the checker can check is toggled and the click consumed;
        // any other click is translated with toWrappedPosition before the normal handling.
        if (checker.isSelectionMode() && checker.canCheckItem(position)) {
            checker.toggleItem(position);
            return true;
        }
        return performWrappedItemClick(view, toWrappedPosition(position), id);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter ends up as a cwac MergeAdapter; a plain adapter becomes the only part of a
        // new HeaderAwareListAdapter.
        if (adapter instanceof com.commonsware.cwac.merge.MergeAdapter) {
            this.setAdapter((com.commonsware.cwac.merge.MergeAdapter) adapter);
        } else {
            com.commonsware.cwac.merge.MergeAdapter wrappedAdapter = new HeaderAwareListAdapter();
            wrappedAdapter.addAdapter(adapter);
            this.setAdapter(wrappedAdapter);
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Until initView creates the group, a listener goes straight to the parent; after that it
        // joins the group.
        if (scrollListenerHub != null) {
            addScrollListener(listener);
        } else {
            super.setOnScrollListener(listener);
        }
    }

    @Override
    public void setRecyclerListener(AbsListView.RecyclerListener listener) {
        // The wrapper splits row views into tile views before calling the given listener; null
        // clears the listener.
        AbsListView.RecyclerListener wrappedListener = listener == null ? null : view -> notifyRecycledView(listener, view);
        super.setRecyclerListener(wrappedListener);
    }

    public void setViewMode(boolean viewMode) {
        // View mode turns long clicks off; otherwise this view handles them itself.
        this.setOnItemLongClickListener(viewMode ? null : this);
    }

    @Override
    public void setVisibility(int visibility) {
        // A request for visibility 8 is ignored while the list has no items; every other request
        // is applied.
        if (visibility != 8 || getCount() != 0) {
            super.setVisibility(visibility);
        }
    }

    public interface TileCountAdapter extends ListAdapter {
        int getColumnCount();
    }
}
