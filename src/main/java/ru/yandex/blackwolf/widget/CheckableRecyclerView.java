/*
 * RecyclerView that keeps a multi-selection state object, the checker, and keeps it in step with
 * the adapter's data. Each constructor calls initChecker, which creates the checker and also
 * stores it as the view's tag. setAdapter moves dataObserver onto the new adapter, so a full data
 * change reaches onContentChanged and then the checker. When selection changes, the checker calls
 * back through onItemRangeChanged and onAllToggled to rebind items. Saved state is one Bundle
 * holding the parent state under "parent_state" next to the checker's own keys. The nested holder
 * sends each click and long tap either to selection toggling or to a cell click.
 */
package ru.yandex.blackwolf.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.common.primitives.Ints;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.ListSelectionHolder;
import ru.yandex.blackwolf.view.ViewClickGuard;

/**
 * {@link RecyclerView} с поддержкой множественного выбора и long tap на элементах.
 */
public class CheckableRecyclerView extends RecyclerView implements ListSelectionHolder.SelectionHost {
    /**
     * Created only by initChecker and also published as the view's tag; onDetachedFromWindow
     * empties its adapters, and onAttachedToWindow fills it again.
     */
    private MergeAdapter checker;

    /**
     * Only whole-set changes (onChanged) are forwarded; the range callbacks keep the library's
     * empty defaults and are not passed on to the checker.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onContentChanged();
        }

    };

    public CheckableRecyclerView(Context context) {
        super(context);
        initChecker();
    }

    public CheckableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChecker();
    }

    public CheckableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChecker();
    }

    /**
     * Posted while a layout is being computed; it re-enters onAllToggled once that pass is over.
     */
    private void refreshItems() {
        onAllToggled(true);
    }

    /**
     * Создает checker для данного {@link CheckableRecyclerView}.
     * Может быть переопределен.
     */
    protected void initChecker() {
        // Runs from the superclass constructor chain, before a subclass's field initializers, so
        // an override must not read subclass fields.
        checker = new MergeAdapter(this, AnalyticsAgent.getInstance(getContext()));
        setTag(checker);
    }


    /**
     * The checker's own observer is notified first, then the checker syncs its selection with the
     * new data.
     */
    public void onContentChanged() {
        checker.getDataObserver().onChanged();
        checker.handleDataChanged(true);
    }

    /**
     * With a HeaderRecyclerAdapter only the start is mapped, through getInnerPosition, and
     * itemCount passes unchanged; an adapter must already be set.
     */
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter instanceof HeaderRecyclerAdapter) {
            HeaderRecyclerAdapter headerAwareListAdapter = (HeaderRecyclerAdapter) adapter;
            adapter.notifyItemRangeChanged(headerAwareListAdapter.getInnerPosition(positionStart), itemCount);
        } else {
            adapter.notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    @Override
    public void onAllToggled(boolean calledFromSelectAll) {
        RecyclerView.Adapter adapter = getAdapter();
        // Calls that are not select-all, and calls made before an adapter exists, change nothing.
        if (calledFromSelectAll && adapter != null) {
            // While a layout is being computed, the refresh is deferred to a posted refreshItems call, which re-enters
            // this method later.
            if (isComputingLayout()) {
                post(this::refreshItems);
            } else {
                RecyclerView.LayoutManager layoutManager = getLayoutManager();
                // Other layout managers get a full rebind; a staggered grid rebinds only the range
                // its spans show.
                if (!(layoutManager instanceof StaggeredGridLayoutManager)) {
                    adapter.notifyDataSetChanged();
                } else {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    // Each span reports its own first and last visible position: with firsts [3,
                    // 5] and lasts [8, 10], positions 3..10 are rebound, which is 8 items from 3.
                    // A span showing nothing reports -1, so the start is clamped to 0.
                    int firstPosition = Math.max(Ints.min(staggeredGridLayoutManager.findFirstVisibleItemPositions((int[]) null)), 0);
                    adapter.notifyItemRangeChanged(firstPosition, (Ints.max(staggeredGridLayoutManager.findLastVisibleItemPositions((int[]) null)) - firstPosition) + 1);
                }
            }
        }
    }

    @Override
    public MergeAdapter getChecker() {
        return checker;
    }

    @Override
    public ListAdapter getListAdapter() {
        // The installed adapter must also implement ListAdapter, or this cast throws
        // ClassCastException.
        return (ListAdapter) super.getAdapter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The checker lost its adapters on detach, so the view syncs it again when it comes back
        // with an adapter.
        if (getAdapter() != null) {
            onContentChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        checker.clearAdapters();
        super.onDetachedFromWindow();
    }


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Bundle savedState = (Bundle) state;
        // Expects the Bundle built by onSaveInstanceState; any other Parcelable fails the cast.
        super.onRestoreInstanceState(savedState.getParcelable("parent_state"));
        checker.restoreState(savedState);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle parcelable = new Bundle();
        // The parent state is nested under one key so that the checker can write into the same
        // Bundle.
        parcelable.putParcelable("parent_state", super.onSaveInstanceState());
        checker.saveState(parcelable);
        return parcelable;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter newAdapter) {
        RecyclerView.Adapter oldAdapter = getAdapter();
        // Setting the same adapter again leaves its registration alone, so dataObserver is never
        // registered twice on it.
        if (oldAdapter != newAdapter){
            if (oldAdapter != null){
                oldAdapter.unregisterAdapterDataObserver(dataObserver);
            }
            if (newAdapter != null){
                newAdapter.registerAdapterDataObserver(dataObserver);
            }
        }
        super.setAdapter(newAdapter);
    }

    /**
     * ViewHolder с поддержкой множественного выбора и long tap на ячейке.
     */
    public static abstract class CheckableViewHolder extends ScrollTracking.TrackedViewHolder {

        protected final View cellView;
        protected final MergeAdapter checker;
        protected final CheckableRecyclerView recyclerView;

        public CheckableViewHolder(CheckableRecyclerView recyclerView, View cellView, MergeAdapter checker) {
            super(cellView);
            this.recyclerView = recyclerView;
            this.cellView = cellView;
            this.checker = checker;
        }

        /**
         * Maps a holder position through getOuterPosition when a HeaderRecyclerAdapter is
         * installed; otherwise the position is returned as is.
         */
        private int toDataPosition(int position) {
            if (recyclerView.getAdapter() instanceof HeaderRecyclerAdapter){
              return ((HeaderRecyclerAdapter) recyclerView.getAdapter()).getOuterPosition(position);
            } else {
                return position;
            }
        }

        /**
         * If the mapped position is -1 the long click is still reported as consumed; otherwise
         * handleLongTap decides.
         */
        private boolean handleLongClick(View view) {
            int position = toDataPosition(getAdapterPosition());
            return position == -1 || handleLongTap(position);
        }

        private void handleClick(View view) {
            int position = toDataPosition(getAdapterPosition());
            // A holder with no valid position, such as one being removed, ignores the click.
            if (position != -1) {
                handleItemClick(view, position);
            }
        }

        protected void bindCheckState(int position, ListAdapter adapter) {
            // Only cells that implement Checkable show selection, and the checked state comes from
            // the holder that the checker returns for this adapter.
            if (cellView instanceof Checkable) {
                ListSelectionHolder holder = checker.createHolder(adapter);
                boolean itemChecked = holder.isItemChecked(position);
                ((Checkable) cellView).setChecked(itemChecked);
            }
        }

        protected void bindLongClick(View view) {
            view.setOnLongClickListener((v) -> handleLongClick(v));
        }

        protected abstract void onCellClick(View view, int position);

        protected void bindClick(View view) {
            view.setOnClickListener((v) -> handleClick(v));
        }

        protected void handleItemClick(View view, int position) {
            // In selection mode a selectable position only toggles, and only if canSelect allows
            // it; the click then never reaches onCellClick. In every other case ViewClickGuard
            // must allow the click first.
            if (isSelectableAt(position) && checker.isSelectionMode()) {
                if (canSelect(position)) {
                    toggleSelection(position);
                }
            } else if (ViewClickGuard.isClickAllowed(recyclerView)) {
                onCellClick(view, position);
            }
        }

        protected abstract boolean canSelect(int position);

        protected void toggleSelection(int position) {
            checker.toggleItem(position);
        }

        /**
         * The default makes every position selectable.
         */
        protected boolean isSelectableAt(int position) {
            return true;
        }


        protected boolean handleLongTap(int position) {
            // Toggles first, then records the long-tap event and refreshes, and only when the
            // checker's mode is non-zero and canSelect allows. It returns true in every case, so
            // the press is consumed even when nothing changes.
            if ((checker.getMode() != 0 && canSelect(position))) {
                toggleSelection(position);
                checker.recordAndRefresh("item_select/longtap");
            }
            return true;
        }
    }
}
