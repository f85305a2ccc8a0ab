/*
 * Regroups the items of a merged list adapter into list rows. Piece adapters that are
 * TileView.TileCountAdapter place several items in one ColumnLayout row, and the others give one
 * item per row. The pieces and their row counts are collected once from the wrapped MergeAdapter
 * and collected again after notifyDataSetChanged or notifyDataSetInvalidated clears them.
 * getRowInfo maps a list row to its piece adapter, its row inside it and the flat position of its
 * first item, caching the last answer. getView, getItemId, isEnabled and similar calls answer
 * through that first position.
 */
package ru.yandex.blackwolf.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Iterator;

import com.commonsware.cwac.merge.MergeAdapter;
import com.commonsware.cwac.merge.MergeAdapters;
import com.hb.views.PinnedSectionListView.PinnedSectionListAdapter;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.BuildFlags;
import ru.yandex.blackwolf.ui.DelegatingListAdapter;
import ru.yandex.blackwolf.ui.HeaderAwareListAdapter;
import ru.yandex.blackwolf.ui.ListSelectionHolder;
import ru.yandex.blackwolf.ui.SectionsAdapter;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.utils.IntUtils;

class TileAdapter extends DelegatingListAdapter implements SectionIndexer, PinnedSectionListAdapter {
    /**
     * getRowInfo reuses and changes this object in place for later rows of the same piece, so a
     * RowInfo kept by a caller can change.
     */
    protected RowInfo cachedRow = null;
    /**
     * -1 means no usable cache; clearCache sets it.
     */
    private int cachedPosition = -1;
    /**
     * The wrapped adapter when it is a HeaderAwareListAdapter, else null; it is only used to
     * answer pinning.
     */
    private final HeaderAwareListAdapter checkableAdapter;
    protected final TileView tileView;
    /**
     * One entry per piece adapter, in order; an empty list means the pieces have not been
     * collected yet.
     */
    private final ArrayList<AdapterEntry> adapters;
    /**
     * The sum of every entry's row count, which is what getCount reports.
     */
    private int totalCount;

    public TileAdapter(TileView tileView, MergeAdapter listAdapter) {
        super(listAdapter);
        this.tileView = tileView;
        adapters = new ArrayList<>();
        checkableAdapter = listAdapter instanceof HeaderAwareListAdapter ? (HeaderAwareListAdapter) listAdapter : null;
    }

    /**
     * Any adapter that is not a TileCountAdapter gets one column.
     */
    private int columnsFor(int adapterIndex, ListAdapter adapter, int row) {
        if (adapter instanceof TileView.TileCountAdapter) {
            return columnsForTileView(adapterIndex, (TileView.TileCountAdapter) adapter, row);
        }
        return 1;
    }

    // Maps a flat item position to the list row that shows it
    private int convertPositionToRow(int position, boolean withSections) {
        int positionInAdapter = position;
        int adjustedPosition = position;
        int rowOffset = 0;
        int adapterEnd = 0;
        Iterator<AdapterEntry> it = getAdapterEntries().iterator();
        int adapterIndex = 0;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            AdapterEntry adapterEntry = it.next();
            ListAdapter adapter = adapterEntry.adapter;
            boolean isSectionHeader = withSections && (adapter instanceof SectionsAdapter.SectionRow);
            if (isSectionHeader) {
                adjustedPosition++;
            }
            int countWithoutSections = isSectionHeader ? 0 : adapter.getCount();
            adapterEnd += adapter.getCount();
            if (adjustedPosition < adapterEnd) {
                return rowOffset + rowSpanFor(adapterIndex, positionInAdapter, adapter);
            }
            rowOffset += adapterEntry.rowCount;
            positionInAdapter -= countWithoutSections;
            adapterIndex++;
        }
        AppLog.warning("Tiler", "convertPositionToRow FAILED: cursorPosition = " + position + ", position = " + adjustedPosition + ", count = " + getCount() + ", super.count = " + super.getCount() + ", adapters.size = " + getAdapterEntries().size());
        // Positions beyond every piece yield -1.
        return -1;
    }

    /**
     * positionInAdapter is set to the row index inside the entry's adapter. Example: row 2 with 3
     * columns gives a columnOffset of 6, so the first item is itemsBefore + 6.
     */
    private void fillRowInfo(int row, RowInfo info) {
        info.positionInAdapter = row;
        int columns = columnsFor(info.adapterIndex, info.entry.adapter, info.positionInAdapter);
        int count = info.entry.adapter.getCount();
        int columnOffset = countRowItems(info.adapterIndex, info.positionInAdapter, columns, count);
        // firstPosition counts headers before this adapter, firstNonHeaderPosition does not; both add this
        // row's column offset.
        info.firstPosition = info.itemsBefore + columnOffset;
        info.firstNonHeaderPosition = info.itemsBeforeNonHeader + columnOffset;
        info.columnCount = columns;
        info.columnOffset = columnOffset;
    }

    /**
     * Walks the entries, subtracting each row count. Example: row counts 3 and 4 with row 5 land
     * in the second entry as its row 2, with rowOffset 3. Rows past the end return null.
     */
    private RowInfo computeRowInfo(int row) {
        ArrayList<AdapterEntry> entries = getAdapterEntries();
        int itemsBefore = 0;
        int itemsBeforeNonHeader = 0;
        int rowOffset = 0;
        int adapterIndex = 0;
        int i = row;
        for (int ie = 0, is = entries.size(); ie < is; adapterIndex++, ie++) {
            AdapterEntry entry = entries.get(ie);
            ListAdapter adapter = entry.adapter;
            int rowCount = entry.rowCount;
            if (i < rowCount) {
                RowInfo info = new RowInfo();
                info.entry = entry;
                info.adapterIndex = adapterIndex;
                info.rowOffset = rowOffset;
                info.itemsBefore = itemsBefore;
                info.itemsBeforeNonHeader = itemsBeforeNonHeader;
                fillRowInfo(i, info);
                return info;
            }
            i -= rowCount;
            itemsBefore += adapter.getCount();
            itemsBeforeNonHeader += adapter instanceof SectionsAdapter.SectionRow ? 0 : adapter.getCount();
            rowOffset += rowCount;
        }
        if (BuildFlags.DEBUG_LOGGING) {
            AppLog.error("Tiler", "Invalid Tiler state: row = " + row + " (count = " + getCount() + ", super.count = " + super.getCount() + " )", new Exception());
        }
        return null;
    }

    /**
     * Row counts are added to totalCount, so it must start at 0; clearCache zeroes it together
     * with the list, and ensureBuilt only calls this when the list is empty.
     */
    private void buildAdapterList() {
        ArrayList<ListAdapter> adapterList = new ArrayList<>();
        MergeAdapters.collectAdapters(getWrappedAdapter(), adapterList);
        int adapterIndex = 0;
        for (int i = 0, N = adapterList.size(); i < N; i++) {
            ListAdapter adapter = adapterList.get(i);
            int rowCount = itemRowCount(adapterIndex, adapter);
            totalCount += rowCount;
            adapterIndex++;
            adapters.add(new AdapterEntry(adapter, rowCount));
        }
    }

    /**
     * Column counts depend on the display width, not the list view's width.
     */
    private int getScreenWidth() {
        return tileView.getResources().getDisplayMetrics().widthPixels;
    }

    private void ensureBuilt() {
        if (adapters.isEmpty()) {
            buildAdapterList();
        }
    }

    /**
     * Index of the first item in a row: row times columns; count is not used by this default.
     */
    protected int countRowItems(int adapterIndex, int row, int columnCount, int count) {
        return row * columnCount;
    }

    /**
     * Example: item 7 in a piece with 3 columns sits in row 7 / 3 = 2; the column count is taken
     * for row 0.
     */
    protected int rowSpanFor(int adapterIndex, int position, ListAdapter adapter) {
        return position / columnsFor(adapterIndex, adapter, 0);
    }

    protected int columnsForTileView(int adapterIndex, TileView.TileCountAdapter tileCountAdapter, int row) {
        int columnCount = tileCountAdapter.getColumnCount();
        // Returns 1 when either value is not positive. Example: width 1080 and getColumnCount 360
        // give 3 columns.
        return (columnCount <= 0 || getScreenWidth() <= 0) ? 1 : getScreenWidth() / columnCount;
    }

    /**
     * The view must be a RowBuilder.SelectorFlipper; the child it is currently showing is
     * returned.
     */
    public View currentChild(View view) {
        RowBuilder.SelectorFlipper flipper = (RowBuilder.SelectorFlipper) view;
        return flipper.getChildAt(flipper.getDisplayedChild());
    }

    protected View buildRowView(RowInfo rowInfo, View convertView) {
        TileRowView tileRowView = resolveRowView(convertView, rowInfo);
        bindRow(tileRowView, rowInfo);
        return tileRowView.getView();
    }

    /**
     * Single-column rows use the wrapped adapter's view at the row's first flat position; the
     * checked state uses the row index, which matches the item index when there is one column.
     */
    protected View buildSingleView(RowInfo rowInfo, View convertView, ViewGroup parent) {
        View child = super.getView(rowInfo.firstPosition, convertView, parent);
        updateCheckedState(rowInfo.positionInAdapter, rowInfo.entry.adapter, child);
        return child;
    }

    /**
     * A non-null convertView must be a ColumnLayout; it is reused only when its column count
     * matches, otherwise a new row is created.
     */
    protected TileRowView resolveRowView(View convertView, RowInfo rowInfo) {
        ListAdapter adapter = rowInfo.entry.adapter;
        int columns = columnsFor(rowInfo.adapterIndex, adapter, rowInfo.positionInAdapter);
        if (convertView != null) {
            ColumnLayout columnLayout = (ColumnLayout) convertView;
            if (columnLayout.getColumnCount() == columns) {
                return columnLayout;
            }
        }
        return createRowLayout(columns);
    }

    /**
     * Views that are not Checkable are left as they are.
     */
    protected void updateCheckedState(int row, ListAdapter adapter, View view) {
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(getChecker().createHolder(adapter).isItemChecked(row));
        }
    }

    /**
     * row is the item index inside the piece adapter and position the flat position. Listeners are
     * removed from disabled tiles because row views are recycled.
     */
    protected void bindTiles(ListAdapter adapter, int row, int column, int position, TileRowView tileRowView) {
        tileRowView.setAdapter(adapter);
        tileRowView.setChecker(getChecker());
        View tileView = tileRowView.getTileView(row, column);
        if (areAllItemsEnabled() || adapter.isEnabled(row)) {
            TileClickListener listener = new TileClickListener(adapter, row, position);
            tileView.setOnClickListener(listener);
            tileView.setOnLongClickListener(listener);
        } else {
            tileView.setOnClickListener(null);
            tileView.setOnLongClickListener(null);
        }
        updateCheckedState(row, adapter, tileView);
    }

    /**
     * Example: 5 items and 2 columns, list row 2 binds item 4 in column 0, then item 5 is out of
     * range and clearTilesFrom(1) empties the rest.
     */
    protected void bindRow(TileRowView tileRowView, RowInfo rowInfo) {
        ListAdapter adapter = rowInfo.entry.adapter;
        int columnCount = columnsFor(rowInfo.adapterIndex, adapter, rowInfo.positionInAdapter);
        int leftInCurrentRow = rowInfo.firstPosition;
        int row = countRowItems(rowInfo.adapterIndex, rowInfo.positionInAdapter, columnCount, adapter.getCount());
        for (int col = 0; col < columnCount; col++) {
            int tileRow = row + col;
            int tileRowPosition = leftInCurrentRow + col;
            if (tileRow >= adapter.getCount()) {
                tileRowView.setAdapter(adapter);
                tileRowView.clearTilesFrom(col);
                return;
            }
            bindTiles(adapter, tileRow, col, tileRowPosition, tileRowView);
        }
    }

    protected boolean hasMultipleColumns(int adapterIndex, ListAdapter adapter) {
        return columnsFor(adapterIndex, adapter, 0) > 1;
    }

    /**
     * Plain pieces take one row per item; tile pieces pass their item and column counts to
     * IntUtils.ceilDiv.
     */
    protected int itemRowCount(int adapterIndex, ListAdapter adapter) {
        if (!(adapter instanceof TileView.TileCountAdapter)) {
            return adapter.getCount();
        }
        return IntUtils.ceilDiv(adapter.getCount(), columnsFor(adapterIndex, adapter, 0));
    }

    /**
     * The gap between tiles is set to the list's divider height.
     */
    protected ColumnLayout createRowLayout(int columnCount) {
        ColumnLayout linearLayout = new ColumnLayout(getContext(), columnCount);
        linearLayout.setDividerWidth(tileView.getDividerHeight());
        return linearLayout;
    }

    /**
     * Counts rows, not items, and collects the pieces on first use.
     */
    @Override
    public int getCount() {
        ensureBuilt();
        return totalCount;
    }

    /**
     * Rows out of range give 0.
     */
    public int getFirstPosition(int row) {
        RowInfo rowInfo = getRowInfo(row);
        if (rowInfo != null) {
            return rowInfo.firstPosition;
        } else {
            return 0;
        }
    }

    @Override
    public Object[] getSections() {
        return getWrappedAdapter().getSections();
    }

    /**
     * position here is a list row, converted to its first item before the wrapped adapter is
     * asked.
     */
    @Override
    public int getSectionForPosition(int position) {
        return getWrappedAdapter().getSectionForPosition(getFirstPosition(position));
    }

    /**
     * A row's id, like its view type and enabled state below, is that of its first item.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(getFirstPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(getFirstPosition(position));
    }

    protected ru.yandex.blackwolf.widget.MergeAdapter getChecker() {
        return this.tileView.getChecker();
    }

    protected Context getContext() {
        return tileView.getContext();
    }

    /**
     * cachedRow itself is kept, but cachedPosition -1 stops getRowInfo from reusing it.
     */
    protected void clearCache() {
        adapters.clear();
        cachedPosition = -1;
        totalCount = 0;
    }

    protected ArrayList<AdapterEntry> getAdapterEntries() {
        ensureBuilt();
        return adapters;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row must be in range, since a null RowInfo fails the check.
        RowInfo rowInfo = Preconditions2.checkNotNull(getRowInfo(position));
        if (hasMultipleColumns(rowInfo.adapterIndex, rowInfo.entry.adapter)) {
            return buildRowView(rowInfo, convertView);
        }
        return buildSingleView(rowInfo, convertView, parent);
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(getFirstPosition(position));
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // false when the wrapped adapter is not header-aware.
        return checkableAdapter != null && checkableAdapter.isItemViewTypePinned(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // The cache is cleared before observers are told, so their getCount calls see the rebuilt
        // rows.
        clearCache();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        clearCache();
        super.notifyDataSetInvalidated();
    }

    /**
     * The argument is a section index; the wrapped adapter's item position for it is converted to
     * a list row.
     */
    @Override
    public int getPositionForSection(int row) {
        int itemPosition = getWrappedAdapter().getPositionForSection(row);
        return rowForItem(itemPosition);
    }

    public int getFirstNonHeaderPosition(int position) {
        RowInfo rowInfo = getRowInfo(position);
        if (rowInfo != null) {
            return rowInfo.firstNonHeaderPosition;
        }
        return 0;
    }

    /**
     * These two differ only in whether section headers are left out of the position count.
     */
    public int rowForItem(int position) {
        return convertPositionToRow(position, false);
    }

    public int rowForItemWithHeaders(int position) {
        return convertPositionToRow(position, true);
    }

    /**
     * There are three paths: the same row returns the cache, a row in the cached entry shifts the
     * cached row inside its piece, and anything else walks all entries. Example: cached row 5 at
     * piece row 2, and a request for row 7 in that entry refills it as piece row 4.
     */
    public RowInfo getRowInfo(int row) {
        if (cachedPosition == row) {
            return this.cachedRow;
        }
        if (this.cachedPosition != -1 && cachedRow != null && this.cachedRow.rowOffset <= row && row < this.cachedRow.rowOffset + this.cachedRow.entry.rowCount) {
            fillRowInfo(cachedRow.positionInAdapter + (row - this.cachedPosition), cachedRow);
            this.cachedPosition = row;
            return this.cachedRow;
        }
        this.cachedPosition = row;
        cachedRow = computeRowInfo(row);
        return this.cachedRow;
    }

    @Override
    public MergeAdapter getWrappedAdapter() {
        return (MergeAdapter) super.getWrappedAdapter();
    }

    /**
     * Describes one list row: its entry, its row inside that entry's adapter, and the flat
     * positions of its first item.
     */
    public static class RowInfo {
        public AdapterEntry entry;
        public int firstPosition;
        public int firstNonHeaderPosition;
        public int positionInAdapter;
        public int adapterIndex;
        public int rowOffset;
        public int itemsBefore;
        public int itemsBeforeNonHeader;
        public int columnOffset;
        public int columnCount;
    }

    /**
     * localPosition indexes the piece adapter for the item id; rowPosition is the flat position
     * used for selection, clicks and long clicks.
     */
    protected class TileClickListener implements View.OnClickListener, View.OnLongClickListener {
        private final ListAdapter adapter;
        private final int localPosition;
        private final int rowPosition;

        public TileClickListener(ListAdapter adapter, int localPosition, int rowPosition) {
            this.adapter = adapter;
            this.localPosition = localPosition;
            this.rowPosition = rowPosition;
        }

        @Override
        public void onClick(View view) {
            // While selection mode is on, a click toggles the item instead of performing an item
            // click.
            long id = adapter.getItemId(localPosition);
            ListSelectionHolder checker = tileView.getChecker();
            if (checker.isSelectionMode()) {
                checker.toggleItem(rowPosition);
            } else {
                tileView.performWrappedItemClick(view, rowPosition, id);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            tileView.handleLongClick(rowPosition);
            return true;
        }
    }

    /**
     * Pairs a piece adapter with the number of list rows it fills.
     */
    protected static class AdapterEntry {
        public final ListAdapter adapter;
        public final int rowCount;

        public AdapterEntry(ListAdapter adapter, int rowCount) {
            this.adapter = adapter;
            this.rowCount = rowCount;
        }
    }
}
