/*
 * Stand-in for the patched AsyncPagedListDiffer of the paging 2 library the app shipped (source names it
 * androidx.h.b_2; stock 2.1.2 computes and dispatches its diff inline). Written from its callers
 * (androidx/h/p.kt, gallery/ui/list/BaseGalleryListAdapter): stock submitList/latch logic with the diff
 * computation and dispatch as overridable hooks, made per adapter by a Factory.
 */
package androidx.paging;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.Executor;

/**
 * Runs paging's AsyncPagedListDiffer logic for submitList, latching and listeners, except that
 * computing and dispatching the diff go through overridable hooks; a Factory makes one differ per
 * adapter.
 */
public class PatchedAsyncPagedListDiffer<T> {

    public interface Factory<T> {
        PatchedAsyncPagedListDiffer<T> create(PatchedPagedListAdapter<T, ?> adapter);
    }

    public interface PagedListListener<T> {
        void onCurrentListChanged(PagedList<T> previousList, PagedList<T> currentList);
    }

    private final ListUpdateCallback updateCallback;
    private final AsyncDifferConfig<T> config;
    private final Executor mainThreadExecutor = ArchTaskExecutor.getMainThreadExecutor();
    private final java.util.List<PagedListListener<T>> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private boolean isContiguous;
    private PagedList<T> pagedList;
    private PagedList<T> snapshot;
    private int maxScheduledGeneration;

    private final PagedList.Callback pagedListCallback = new PagedList.Callback() {
        @Override public void onInserted(int position, int count) { updateCallback.onInserted(position, count); }
        @Override public void onRemoved(int position, int count) { updateCallback.onRemoved(position, count); }
        @Override public void onChanged(int position, int count) { updateCallback.onChanged(position, count, null); }
    };

    public PatchedAsyncPagedListDiffer(RecyclerView.Adapter<?> adapter, DiffUtil.ItemCallback<T> diffCallback) {
        updateCallback = new AdapterListUpdateCallback(adapter);
        config = new AsyncDifferConfig.Builder<>(diffCallback).build();
    }

    /** Diff of two snapshots; runs on the background executor. */
    protected DiffUtil.DiffResult computeDiff(PagedList<T> oldSnapshot, PagedList<T> newSnapshot, DiffUtil.ItemCallback<T> diffCallback) {
        return PagedStorageDiffHelper.computeDiff(oldSnapshot.mStorage, newSnapshot.mStorage, diffCallback);
    }

    /** Sends the diff of {@link #computeDiff} to the adapter; runs on the main thread. */
    protected void dispatchDiff(ListUpdateCallback callback, PagedList<T> oldSnapshot, PagedList<T> newSnapshot, DiffUtil.DiffResult diffResult) {
        PagedStorageDiffHelper.dispatchDiff(callback, oldSnapshot.mStorage, newSnapshot.mStorage, diffResult);
    }

    public T getItem(int index) {
        if (pagedList == null) {
            if (snapshot == null) throw new IndexOutOfBoundsException("Item count is zero, getItem() call is invalid");
            return snapshot.get(index);
        }
        pagedList.loadAround(index);
        return pagedList.get(index);
    }

    public int getItemCount() {
        if (pagedList != null) return pagedList.size();
        return snapshot == null ? 0 : snapshot.size();
    }

    public PagedList<T> getCurrentList() {
        return snapshot != null ? snapshot : pagedList;
    }

    public void addPagedListListener(PagedListListener<T> listener) {
        listeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    public void submitList(final PagedList<T> newList) {
        if (newList != null) {
            if (pagedList == null && snapshot == null) {
                isContiguous = newList.isContiguous();
            } else if (newList.isContiguous() != isContiguous) {
                throw new IllegalArgumentException("AsyncPagedListDiffer cannot handle both contiguous and non-contiguous lists.");
            }
        }
        final int runGeneration = ++maxScheduledGeneration;
        if (newList == pagedList) return;
        final PagedList<T> previous = getCurrentList();
        if (newList == null) {
            int removedCount = getItemCount();
            if (pagedList != null) pagedList.removeWeakCallback(pagedListCallback);
            pagedList = null;
            snapshot = null;
            updateCallback.onRemoved(0, removedCount);
            onCurrentListChanged(previous, null);
            return;
        }
        if (pagedList == null && snapshot == null) {
            pagedList = newList;
            newList.addWeakCallback(null, pagedListCallback);
            updateCallback.onInserted(0, newList.size());
            onCurrentListChanged(null, newList);
            return;
        }
        if (pagedList != null) {
            pagedList.removeWeakCallback(pagedListCallback);
            snapshot = (PagedList<T>) pagedList.snapshot();
            pagedList = null;
        }
        final PagedList<T> oldSnapshot = snapshot;
        final PagedList<T> newSnapshot = (PagedList<T>) newList.snapshot();
        config.getBackgroundThreadExecutor().execute(() -> {
            final DiffUtil.DiffResult result = computeDiff(oldSnapshot, newSnapshot, config.getDiffCallback());
            mainThreadExecutor.execute(() -> {
                if (maxScheduledGeneration == runGeneration) latchPagedList(newList, newSnapshot, result);
            });
        });
    }

    private void latchPagedList(PagedList<T> newList, PagedList<T> diffSnapshot, DiffUtil.DiffResult diffResult) {
        PagedList<T> previousSnapshot = snapshot;
        pagedList = newList;
        snapshot = null;
        dispatchDiff(updateCallback, previousSnapshot, diffSnapshot, diffResult);
        newList.addWeakCallback(diffSnapshot, pagedListCallback);
        if (!newList.isEmpty()) {
            // The old snapshot's last loaded index is clamped as it stands, whereas paging's
            // AsyncPagedListDiffer first maps that index through the diff; after inserts or
            // removals above it, this loads around a different position.
            newList.loadAround(Math.max(0, Math.min(newList.size() - 1, previousSnapshot.mLastLoad)));
        }
        onCurrentListChanged(previousSnapshot, newList);
    }

    private void onCurrentListChanged(PagedList<T> previousList, PagedList<T> currentList) {
        for (PagedListListener<T> listener : listeners) {
            listener.onCurrentListChanged(previousList, currentList);
        }
    }
}
