/*
 * Tracks the checked state of one adapter's items inside a merged list, keyed both by piece-local
 * position and by item id. Each check change updates the position map, the id map and two counters
 * together, then is reported through notifyItemChecked to the selection listener that MergeAdapter
 * installs. Check policy, selection mode and refresh are delegated to the parent MergeAdapter, so
 * every piece of one merge shares them. Positions, ids and counts come from the mapped accessors
 * when the adapter implements MappedListAdapter.
 */
package ru.yandex.blackwolf.widget;

import android.util.SparseBooleanArray;
import android.widget.ListAdapter;

import androidx.collection.LongSparseArray;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.ListSelectionHolder;

/**
 * A portion of a merged list backed by a single adapter. Holds the check state
 * of the items it manages, using piece-local indices.
 */
public class AdapterPiece extends ListSelectionHolder {
    /**
     * Maps item id to piece-local position for each checked item; MergeAdapter reads it to save
     * selections by id.
     */
    private final LongSparseArray<Integer> checkedIds;
    /**
     * Maps piece-local position to its check flag; unchecking stores false rather than removing
     * the entry, so this array can hold false values.
     */
    private final SparseBooleanArray checkedItems;
    /**
     * Counts all checked items, including those the policy will not let be unchecked.
     */
    private int checkedCount;
    /**
     * Counts checked items whose policy forbids unchecking; getCheckedCount subtracts them.
     */
    private int disabledCount;
    /**
     * A value of -1 means not yet computed: countUncheckable fills it lazily, recount sets it
     * directly, and resetCheckState sets it back to -1.
     */
    private int cachedUncheckableCount = -1;
    private final MergeAdapter parent;
    private final ListAdapter adapter;

    /**
     * Constructor
     * @param parent  The merge adapter to which this piece belongs.
     * @param adapter The adapter over which this piece is defined.
     */
    protected AdapterPiece(MergeAdapter parent, ListAdapter adapter, AnalyticsAgent analytics) {
        super(parent.getHost(), analytics);
        this.parent = parent;
        this.adapter = adapter;
        checkedItems = new SparseBooleanArray();
        checkedIds = new LongSparseArray<>();
    }

    /**
     * The number of items the policy does not allow to be checked; isAllChecked adds it to
     * checkedCount.
     */
    private int countUncheckable() {
        if (cachedUncheckableCount == -1) {
            cachedUncheckableCount = 0;
            for (int i = 0, count = getItemCount(); i < count; i++) {
                if (!getCheckPolicy().canCheck(adapter, i)) {
                    cachedUncheckableCount++;
                }
            }
        }
        return cachedUncheckableCount;
    }

    @Override
    public void setItemChecked(int position, boolean checked) {
        // Returns early when the flag is unchanged, so the counters are never adjusted twice for
        // the same item; an absent position reads as false.
        if (checkedItems.get(position) == checked) {
            return; // nothing changed
        }

        // Evaluated at change time, so the counts stay balanced only while canUncheck gives the
        // same answer for an item when it is checked and when it is unchecked.
        boolean enabled = getCheckPolicy().canUncheck(adapter, position);
        checkedItems.put(position, checked);
        long id = getItemId(position);
        if (checked) {
            checkedIds.put(id, position);
            checkedCount++;
            if (!enabled) {
                disabledCount++;
            }
        } else {
            checkedCount--;
            if (!enabled) {
                disabledCount--;
            }
            checkedIds.delete(id);
        }
        // Reports the piece-local position; the parent's listener maps it into the merged list.
        notifyItemChecked(position, checked);
    }

    @Override
    public void setAllChecked(boolean checked) {
        if (checked) {
            // Checking all goes through recount, which also refreshes the uncheckable cache.
            recount();
        } else {
            clearChecked();
        }
        // -1 refers to all items
        notifyItemChecked(-1, checked);
    }

    /**
     * Checks every item the policy allows and rebuilds all three counters in one pass. Example:
     * with 4 items, where item 0 cannot be checked and item 3 cannot be unchecked, checkedCount
     * becomes 3, cachedUncheckableCount 1 and disabledCount 1, so isAllChecked sees 3 + 1 == 4.
     */
    private void recount() {
        int count = getItemCount();
        checkedCount = 0;
        cachedUncheckableCount = 0;
        disabledCount = 0;
        for (int i = 0; i < count; i++) {
            if (getCheckPolicy().canCheck(adapter, i)) {
                if (!checkedItems.get(i)) {
                    checkedItems.put(i, true);
                    long id = getItemId(i);
                    checkedIds.put(id, i);
                }
                checkedCount++;
                if (!getCheckPolicy().canUncheck(adapter, i)) {
                    disabledCount++;
                }
            } else {
                cachedUncheckableCount++;
            }
        }
    }

    @Override
    public boolean isItemChecked(int position) {
        return checkedItems.get(position);
    }

    @Override
    public int getCheckedCount() {
        // Counts only the checked items the user could uncheck; in the recount example this is 3 -
        // 1 = 2.
        return checkedCount - disabledCount;
    }

    @Override
    public Object getItem(int position) {
        if (adapter instanceof MappedListAdapter) {
            return ((MappedListAdapter)adapter).getMappedItem(position);
        } else {
            return adapter.getItem(position);
        }
    }

    @Override
    public boolean isAllChecked() {
        // Uncheckable items count as satisfied, so an empty piece, or one whose items are all
        // uncheckable, reports true.
        return checkedCount + countUncheckable() == getItemCount();
    }

    @Override
    public SparseBooleanArray getCheckedItems() {
        // Returns the internal array itself, so any change a caller makes alters this piece's
        // state.
        return checkedItems;
    }

    /**
     * Uses the mapped id when available, matching the positions used by getItem and getItemCount.
     */
    public long getItemId(int position) {
        if (adapter instanceof MappedListAdapter) {
            return ((MappedListAdapter)adapter).getMappedItemId(position);
        } else {
            return adapter.getItemId(position);
        }
    }

    public int getItemCount() {
        if (adapter instanceof MappedListAdapter) {
            return ((MappedListAdapter)adapter).getMappedCount();
        } else {
            return adapter.getCount();
        }
    }

    /**
     * Leaves cachedUncheckableCount alone, because countUncheckable derives it from the policy and
     * the item count rather than from checks.
     */
    public void clearChecked() {
        checkedItems.clear();
        checkedIds.clear();
        checkedCount = 0;
        disabledCount = 0;
    }

    @Override
    protected void resetCheckState() {
        // Only invalidates the uncheckable cache; MergeAdapter calls this for every piece when the
        // data set changes.
        cachedUncheckableCount = -1;
    }

    @Override
    public CheckPolicy getCheckPolicy() {
        return parent.getCheckPolicy();
    }

    @Override
    public void refresh() {
        parent.refresh();
    }

    @Override
    public boolean isSelectionMode() {
        return parent.isSelectionMode();
    }

    @Override
    public void startSelection() {
        parent.startSelection();
    }

    @Override
    public void endSelection() {
    }

    /**
     * Returns the live map; MergeAdapter.collectSelection reads it and offsets each position by
     * the item counts of earlier pieces.
     */
    LongSparseArray<Integer> getCheckedIds() {
        return checkedIds;
    }
}
