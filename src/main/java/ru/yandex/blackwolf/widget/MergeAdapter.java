/*
 * Presents one selection state over a list whose adapter is built from several child adapters,
 * with one AdapterPiece per child laid end to end. A merged position is turned into a piece and a
 * local position by walking the pieces and subtracting their item counts, and piece changes come
 * back through checkerListener with the counts of the preceding pieces added. When the data set
 * changes, the current checks are saved as an id to merged position map, and the pieces are
 * rebuilt from the host's adapter, reusing any piece whose adapter is still present. On the next
 * bind, saved and restored selections are reapplied by id, searching near the old position when
 * items have moved. saveState and restoreState carry the choose mode and the checked ids across a
 * Bundle.
 */
package ru.yandex.blackwolf.widget;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.analytics.ViewAnalytics;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.DelegatingListAdapter;
import ru.yandex.blackwolf.ui.ListSelectionHolder;
import ru.yandex.blackwolf.util.Preconditions2;

/**
 * Selection holder that spans all pieces of a merged list adapter.
 */
public class MergeAdapter extends ListSelectionHolder.ListHolderBase {

    /**
     * When true, clearStaleSelection does not reapply pending or saved selections; endSelection
     * sets it and refresh clears it.
     */
    private boolean keepSelection;

    /**
     * Set while restoreSelection checks items, so checkerListener does not forward each restored
     * check to the host.
     */
    private boolean restoringSelection;

    /**
     * Maps each adapter to its piece; a DelegatingListAdapter and the adapter it wraps both map to
     * the same piece, so createHolder finds it by either one.
     */
    private Map<ListAdapter, AdapterPiece> adapterPieces;
    /**
     * Scratch list that the merge library's collectAdapters fills and that is emptied again once
     * the pieces are built.
     */
    private ArrayList<ListAdapter> adapters;
    /**
     * Holds the pieces in merged-list order; every offset calculation depends on this order.
     */
    private List<AdapterPiece> pieces;

    /**
     * Rebuilds the pieces whenever the host adapter reports a change; callers obtain it through
     * getDataObserver.
     */
    private DataSetObserver dataObserver;

    /**
     * Holds the selection read by restoreState until a later bind applies it; it is dropped once
     * at least one of its ids is found.
     */
    private LongSparseArray<Integer> pendingSelection;
    /**
     * Holds the selection captured before the pieces are rebuilt, keyed by item id with merged
     * positions as values.
     */
    private LongSparseArray<Integer> savedSelection;

    private final ListSelectionHolder.SelectionListener checkerListener =
            new ListSelectionHolder.SelectionListener() {
        @Override
        public void onItemChecked(ListSelectionHolder holder, int position, boolean checked) {
            if (!restoringSelection) {
                onPieceItemChecked(holder, position, checked);
            }
        }
    };

    /**
     * Whether items are being chosen; refresh turns it on, and startSelection turns it off unless
     * the mode is 10.
     */
    private boolean chooseMode;

    private int mode;

    /**
     * Host adapter count at the previous handleDataChanged; positionOffset is the change in count
     * since then.
     */
    private int lastCount;
    /**
     * Restored positions beyond maxPosition are shifted by positionOffset; clearStaleSelection
     * resets both to these defaults after each restore.
     */
    private int maxPosition = Integer.MAX_VALUE;
    private int positionOffset = 0;

    /**
     * By default, a choose mode change refreshes every row of the host; setChooseModeListener
     * replaces this behaviour.
     */
    private ChooseModeListener chooseModeListener = this::applyChooseMode;

    /**
     * Notified when choose mode has changed.
     */
    public interface ChooseModeListener {
        void onChooseModeChanged(boolean isChooseMode);
    }

    public MergeAdapter(ListSelectionHolder.SelectionHost view, AnalyticsAgent analytics) {
        super(view, analytics);
        mode = 0;
        adapters = new ArrayList<>();
        adapterPieces = new HashMap<>();
        pieces = new ArrayList<>();
        // A content change discards each piece's uncheckable cache and rebuilds the pieces from
        // the host's current adapter.
        dataObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                resetCheckState();
            }
        };
    }

    private void setPendingSelection(LongSparseArray<Integer> pendingSelection) {
        this.pendingSelection = pendingSelection;
    }

    private void addMergeAdapter(com.commonsware.cwac.merge.MergeAdapter mergeAdapter) {
        // Captures the current checks before the pieces are cleared, otherwise they would be lost.
        savePendingSelection();

        // Copies the previous mapping so that pieces whose adapter survives the rebuild keep their
        // checks.
        Map<ListAdapter, AdapterPiece> oldPieces = new HashMap<>(adapterPieces);
        clearAdapters();
        com.commonsware.cwac.merge.MergeAdapters.collectAdapters(mergeAdapter, adapters);
        for (ListAdapter listAdapter : adapters) {
            addPiece(oldPieces, listAdapter);
        }
        adapters.clear();
    }

    private void addPiece(Map<ListAdapter, AdapterPiece> oldPieces, ListAdapter listAdapter) {
        AdapterPiece oldPiece = oldPieces.get(listAdapter);
        if (oldPiece == null) {
            // An adapter with no earlier piece gets a fresh piece with no checks.
            oldPiece = new AdapterPiece(this, listAdapter, analytics);
        }
        // Every piece reports to the same listener, which converts local positions to merged ones.
        oldPiece.setSelectionListener(checkerListener);
        adapterPieces.put(listAdapter, oldPiece);
        // The wrapped adapter maps to the same piece
        if (listAdapter instanceof DelegatingListAdapter) {
            DelegatingListAdapter dla = (DelegatingListAdapter) listAdapter;
            adapterPieces.put(dla.getWrappedAdapter(), oldPiece);
        }
        pieces.add(oldPiece);
    }

    private void addSelectionAdapter(ListSelectionHolder.SelectionAdapter adapter) {
        savePendingSelection();

        Map<ListAdapter, AdapterPiece> oldPieces = new HashMap<>(adapterPieces);
        clearAdapters();
        // A selection adapter becomes the only piece.
        addPiece(oldPieces, adapter);
    }

    private void onPieceItemChecked(ListSelectionHolder holder, int position, boolean checked) {
        // Sums the item counts of the pieces before the holder. Example: with pieces of 3 and 5
        // items, a check at local position 2 of the second piece gives merged position 5.
        int offset = 0;
        for (AdapterPiece piece : pieces) {
            if (piece == holder) {
                break;
            }
            offset += piece.getItemCount();
        }

        // Reflect this change in our view
        notifyItemChecked(offset + position, checked);
        // The host is given the merged position.
        getHost().onItemRangeChanged(offset + position, 1);
    }

    private void addAdapter(ListAdapter adapter) {
        // Unwraps delegating adapters recursively; an adapter of any other type leaves the pieces
        // untouched.
        if (adapter instanceof com.commonsware.cwac.merge.MergeAdapter) {
            addMergeAdapter((com.commonsware.cwac.merge.MergeAdapter) adapter);
        } else if (adapter instanceof DelegatingListAdapter) {
            addAdapter(((DelegatingListAdapter) adapter).getWrappedAdapter());
        } else if (adapter instanceof ListSelectionHolder.SelectionAdapter) {
            addSelectionAdapter((ListSelectionHolder.SelectionAdapter) adapter);
        }
    }

    @Override
    public ListSelectionHolder createHolder(ListAdapter listAdapter) {
        return adapterPieces.get(listAdapter);
    }

    @Override
    public void onBind() {
        // A plain bind keeps the existing checks.
        handleDataChanged(false);
    }

    /*
     * Called when the merged adapter content has changed.
     * When clear is set, checks of all pieces are dropped before saved selections are reapplied.
     */
    public void handleDataChanged(boolean clear) {
        super.onBind();

        int currentCount = getHost().getListAdapter().getCount();

        // Skipped on the first call, when there is no earlier count to compare with.
        if (lastCount > 0) {
            positionOffset = currentCount - lastCount;
        }
        if (DebugFlags.DEBUG) AppLog.verbose("MergeChecker", "handleDataChanged: " + clear + ", " + lastCount + " -> " + currentCount);
        if (clear) {
            // Drops all checks first, so that only the reapplied selections remain.
            resetPieces();
        }
        clearStaleSelection();
        lastCount = currentCount;
    }

    @Override
    public void setItemChecked(int position, boolean checked) {
        // Throws IllegalArgumentException for a position beyond all pieces.
        Piece p = getPiece(position);
        p.piece.setItemChecked(p.position, checked);
    }

    @Override
    public boolean isAllChecked() {
        // Returns true when there are no pieces; otherwise every piece must report all checked.
        for (int i = 0, size = pieces.size(); i < size; ++i) {
            if (!pieces.get(i).isAllChecked()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public SparseBooleanArray getCheckedItems() {
        final SparseBooleanArray result = new SparseBooleanArray();
        int offset = 0;
        for (final AdapterPiece piece : pieces) {
            SparseBooleanArray pieceResult = piece.getCheckedItems();
            for (int i = 0; i < pieceResult.size(); i++) {
                // Shifts each piece's local key by the items before it, copying false entries as
                // well.
                result.put(pieceResult.keyAt(i) + offset, pieceResult.valueAt(i));
            }
            offset += piece.getItemCount();
        }
        return result;
    }

    /**
     * Checks or clears all items in every piece without changing choose mode.
     */
    @Override
    public void setAllChecked(boolean checked) {
        for (AdapterPiece piece : pieces) {
            piece.setAllChecked(checked);
        }
    }

    @Override
    public boolean isItemChecked(int position) {
        Piece p = getPiece(position);
        return p.piece.isItemChecked(p.position);
    }

    @Override
    public int getCheckedCount() {
        int count = 0;
        for (AdapterPiece piece : pieces) {
            count += piece.getCheckedCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Piece piece = findPiece(position);
        if (piece != null) {
            return piece.piece.getItem(piece.position);
        }
        return null;
    }

    public void saveState(Bundle bundle) {
        // Outside choose mode, only the flag is written.
        boolean chooseModeEnabled = isSelectionMode();
        bundle.putBoolean("choose_mode", chooseModeEnabled);
        if (chooseModeEnabled) {
            // Save currently checked ids.
            LongSparseArray<Integer> sparse = collectSelection();
            // Stored as two parallel arrays of equal length, in which index i pairs an id with its
            // merged position.
            int size = sparse.size();
            int[] selectedPositions = new int[size];
            long[] selectedIds = new long[size];
            for (int i = 0; i < size; i++) {
                selectedIds[i] = sparse.keyAt(i);
                selectedPositions[i] = sparse.valueAt(i);
            }
            bundle.putIntArray("selected_positions", selectedPositions);
            bundle.putLongArray("selected_ids", selectedIds);
        }
    }

    public void restoreState(Bundle bundle) {
        boolean chooseModeEnabled = bundle.getBoolean("choose_mode");
        if (chooseModeEnabled) {
            // Restore checked ids to apply them later.
            int[] selectedPositions = Preconditions2.checkNotNull(bundle.getIntArray("selected_positions"));
            long[] selectedIds = Preconditions2.checkNotNull(bundle.getLongArray("selected_ids"));
            // Both arrays must be present whenever choose mode was saved; the positions array is
            // read using the length of the ids array.
            final LongSparseArray<Integer> sparse = new LongSparseArray<>(selectedIds.length);
            for (int i = 0; i < selectedIds.length; i++) {
                sparse.put(selectedIds[i], selectedPositions[i]);
            }

            // Applied by clearStaleSelection on the next bind, unless keepSelection is set.
            setPendingSelection(sparse);
        }
    }

    @Override
    public void refresh() {
        // Calling this while already in choose mode has no effect; only the first call clears
        // keepSelection and reports the event.
        if (!chooseMode) {
            keepSelection = false;
            chooseMode = true;
            chooseModeListener.onChooseModeChanged(true);

            // analytics - show selector
            String context = ViewAnalytics.getViewContext((View) getHost());
            // The analytics context is found by casting the host to View, so the host must be a
            // View here.
            analytics.reportEvent("merge_checker/start_choosing/" + context);

        }
    }

    /**
     * Ignores enable and redraws all rows with toggled set to true for either mode change.
     */
    private void applyChooseMode(boolean enable) {
        // Refresh list view with newly toggled positions
        getHost().onAllToggled(true);
    }

    @Override
    public boolean isSelectionMode() {
        return chooseMode;
    }

    public void setChooseModeListener(ChooseModeListener listener) {
        chooseModeListener = listener;
    }

    @Override
    public void startSelection() {
        // Mode 10 keeps choose mode on.
        if (mode != 10) {
            chooseMode = false;
        }
        // Clears every piece's checks and the saved selection, whether or not choose mode stays
        // on.
        resetPositions();
        chooseModeListener.onChooseModeChanged(false);
    }

    @Override
    public void endSelection() {
        // Blocks reapplying saved selections and discards any restored one before the checks are
        // cleared.
        keepSelection = true;
        pendingSelection = null;

        startSelection();
    }

    @Override
    protected void resetCheckState() {
        // Runs from the data observer: invalidates each piece's cache, then rebuilds the pieces
        // from the host adapter.
        for (AdapterPiece piece : pieces) {
            piece.resetCheckState();
        }
        addAdapter(getHost().getListAdapter());
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        // Mode 10 enters choose mode before the new mode is stored.
        if (mode == 10) {
            refresh();
        }
        this.mode = mode;
    }

    private Piece getPiece(int position) {
        Piece result = findPiece(position);
        if (result == null) {
            // Reports the requested position together with the total count before throwing.
            analytics.reportError("Unable to find piece: position = " + position +
                    " count = " + getPieceCount() + " pieces.size = " + pieces.size(), null);
            throw new IllegalArgumentException("Unable to find piece");
        }
        return result;
    }

    private Piece findPiece(int position) {
        // Example: with pieces of 3 and 5 items, position 4 passes the first piece, becomes 1 and
        // lands in the second piece; position 8 or higher matches no piece and yields null.
        for (AdapterPiece piece : pieces) {
            int itemCount = piece.getItemCount();
            if (position < itemCount) {
                return new Piece(piece, position);
            }
            position -= itemCount;
        }
        return null;
    }

    public int getPieceCount() {
        int count = 0;
        for (AdapterPiece piece : pieces) {
            count += piece.getItemCount();
        }
        return count;
    }

    public void resetPositions() {
        resetPieces();
        this.savedSelection = null;
    }

    private void resetPieces() {
        for (AdapterPiece piece : pieces) {
            piece.clearChecked();
        }
    }

    // Reapplies pending and saved selections unless the selection is kept.
    private void clearStaleSelection() {
        // A selection is dropped only when restoreSelection matched at least one of its ids;
        // otherwise it is kept and tried again on the next bind.
        if (!keepSelection) {
            if (pendingSelection != null) {
                if (restoreSelection(pendingSelection)) {
                    pendingSelection = null;
                }
            }
            if (savedSelection != null) {
                if (restoreSelection(savedSelection)) {
                    savedSelection = null;
                }
            }
        }
        maxPosition = Integer.MAX_VALUE;
        positionOffset = 0;
    }

    private void savePendingSelection() {
        // The earlier saved map is copied in after the fresh one, so for an id present in both,
        // the earlier position wins.
        LongSparseArray<Integer> bundle = savedSelection;
        this.savedSelection = collectSelection();
        if (bundle == null) {
            return;
        }
        // keep previously saved entries
        for (int i = 0; i < bundle.size(); i++) {
            savedSelection.put(bundle.keyAt(i), bundle.valueAt(i));
        }
    }

    private LongSparseArray<Integer> collectSelection() {
        final LongSparseArray<Integer> sparse = new LongSparseArray<>();
        int itemIndex = 0;
        for (AdapterPiece piece : pieces) {
            LongSparseArray<Integer> checkedIds = piece.getCheckedIds();
            for (int i = 0; i < checkedIds.size(); i++) {
                // Keys are item ids, so if two pieces share an id, only the later piece's position
                // is kept.
                sparse.put(checkedIds.keyAt(i), itemIndex + checkedIds.valueAt(i));
            }
            itemIndex += piece.getItemCount();
        }
        return sparse;
    }

    private boolean restoreSelection(LongSparseArray<Integer> sparse) {
        if (sparse == null) {
            return false;
        }
        int size = sparse.size();
        boolean result = false;
        restoringSelection = true;
        for (int i = 0; i < size; i++) {
            long id = sparse.keyAt(i);
            int position = sparse.valueAt(i);
            if ((position > maxPosition)) {
                if (DebugFlags.DEBUG) AppLog.verbose("MergeChecker", "lastPos: " + position + ", " + positionOffset);
                position += positionOffset;
            }
            // A stored position whose id no longer matches is searched for within 20 positions on
            // either side, clamped to the list. Example: stored position 5 scans positions 0 to 24
            // when the list has at least 25 items.
            if (id != getItemId(position)) {
                // Current item is not the item we are looking for.
                // Search nearby positions within +-20 range.
                int from = Math.max(0, position - 2 * 10);
                int to = Math.min(position + 2 * 10, getPieceCount());
                for (int j = from;; j++) {
                    if (j >= to) {
                        break;
                    }
                    if (id == getItemId(j)) {
                        setItemChecked(j, true);
                        // Records the found position, so a later use of this map points to the
                        // item's new place.
                        sparse.setValueAt(i, j);
                        result = true;
                        break;
                    }
                }
            } else {
                setItemChecked(position, true);
                // The result becomes true on any single match, even if other ids were not found.
                result = true;
            }
        }
        restoringSelection = false;
        return result;
    }

    public long getItemId(int position) {
        Piece piece = findPiece(position);
        if (piece != null) {
            return piece.piece.getItemId(piece.position);
        }
        // A position past the end yields ListView.INVALID_ROW_ID instead of throwing.
        return ListView.INVALID_ROW_ID;
    }

    public void clearAdapters() {
        // Forgets the pieces without clearing their checks; callers keep a copy of the map so they
        // can reuse them.
        adapterPieces.clear();
        pieces.clear();
    }

    public DataSetObserver getDataObserver() {
        return dataObserver;
    }

    /**
     * Pairs a piece with a position local to it, as produced by findPiece.
     */
    private static class Piece {
        final AdapterPiece piece;
        final int position;

        Piece(AdapterPiece piece, int position) {
            this.piece = piece;
            this.position = position;
        }
    }

}
