/*
 * List adapter that merges sections into one list, each section being an optional header row, a
 * data adapter and an optional footer row built by a SectionFactory and bound to one KeyValue
 * item. setItems binds item i to section i, reusing earlier sections and creating missing ones,
 * then binds null to any extra sections; the total row count is kept in itemCount. Change
 * notifications raised while binding are held back by a batching flag and sent once when the batch
 * ends. Row view types are 0 for headers, 1 for footers and the data adapter's own types shifted
 * up by 2.
 */
package ru.yandex.blackwolf.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.util.KeyValue;
import ru.yandex.blackwolf.util.Preconditions2;

public class SectionsAdapter<C extends DataSourceAdapter> extends com.commonsware.cwac.merge.MergeAdapter implements
    com.hb.views.PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * True between beginBatch and endBatch; while set, change and invalidate notifications are
     * only recorded as pending.
     */
    private boolean batching;

    private boolean dataSetChangedPending;

    private boolean invalidatePending;

    /**
     * Row count reported by getCount: the sum of getTotalCount over the sections bound to items;
     * zeroed by clearItems and by notifyDataSetInvalidated outside a batch.
     */
    private int itemCount;

    /**
     * Items from the last setItems call, or null before the first call and after clearItems; also
     * returned as the section index objects.
     */
    private KeyValue[] items;

    private final SectionFactory<C> sectionFactory;

    /**
     * Never shrinks; sections past items.length stay in the list, bound to null.
     */
    private final List<Section<C>> sections;

    /**
     * Cached data adapter view type count; 0 means it has not been read yet.
     */
    private int viewTypeCount;

    public SectionsAdapter(SectionFactory<C> sectionFactory) {
        this.sectionFactory = sectionFactory;
        this.sections = new ArrayList();
    }

    private void invalidateInternal(boolean reset) {
        // During a batch the request is only recorded, and endBatch later replays it with reset
        // false, so in that case itemCount is not zeroed.
        if (this.batching) {
            this.invalidatePending = true;
            return;
        }
        if (reset) {
            this.itemCount = 0;
        }
        super.notifyDataSetInvalidated();
    }

    private void refreshFrom(int beginFrom) {
        beginBatch();
        // Binds null to every section from beginFrom onward, inside its own batch.
        for (int i = beginFrom; i < this.sections.size(); i++) {
            bindSection(this.sections.get(i), null);
        }
        endBatch();
    }

    private void endBatch() {
        // The flag is cleared first so the replayed notifications below reach the superclass
        // instead of being queued again.
        this.batching = false;
        if (this.dataSetChangedPending) {
            this.dataSetChangedPending = false;
            notifyDataSetChanged();
        }
        if (this.invalidatePending) {
            this.invalidatePending = false;
            invalidateInternal(false);
        }
    }

    private void beginBatch() {
        this.batching = true;
    }

    private Section createSection() {
        C dataAdapter = this.sectionFactory.createDataAdapter();
        // The header wraps the data adapter of its own section; the factory may return null for
        // the header or the footer to leave it out.
        SelectableItemAdapter header = this.sectionFactory.createHeader(dataAdapter);
        FooterAdapter footer = this.sectionFactory.createFooter();
        Section section = new Section(this);
        // Adapters are added in header, data, footer order, which getSectionForPosition relies on
        // when it maps a header or footer to the data adapter beside it.
        if (header != null) {
            section.setHeader(header);
        }
        section.setDataAdapter(dataAdapter);
        if (footer != null) {
            section.setFooter(footer);
        }
        // Appended at the end, so the new section sits at index i only when getSection is called
        // with i equal to the current size, as setItems does.
        this.sections.add(section);
        return section;
    }

    public void setItems(List<KeyValue> items) {
        setItems((KeyValue[]) items.toArray(new KeyValue[items.size()]));
    }

    /**
     * Subclasses override this to add per-section work; a null item clears the section, and
     * setAllEnabled receives whether an item is present.
     */
    protected void bindSection(Section<C> section, KeyValue keyValue) {
        section.bindItem(keyValue);
        section.setAllEnabled(keyValue != null);
    }

    public void setItems(KeyValue[] items) {
        beginBatch();
        // Reset before summing, so the count reflects only the items passed in this call.
        this.itemCount = 0;
        for (int i = 0; i < items.length; i++) {
            KeyValue keyValue = items[i];
            Section section = getSection(i);
            bindSection(section, keyValue);
            // Example: two items whose sections have 1 header, 5 data rows and 1 footer, and 1, 3
            // and 1, give itemCount 7 + 5 = 12.
            this.itemCount += section.getTotalCount();
        }
        this.items = items;
        // Unbinds sections left over from an earlier, longer list; the endBatch inside refreshFrom
        // also ends the batch begun above, so held-back notifications are sent once.
        refreshFrom(items.length);
    }

    protected Section getSection(int i) {
        // Expects i to be at most sections.size(); a larger index still appends only one section,
        // and that section does not land at index i.
        if (i < this.sections.size()) {
            return this.sections.get(i);
        }
        return createSection();
    }

    public void clearItems() {
        // Does nothing when no items are set; otherwise every section is unbound.
        if (this.items != null) {
            this.items = null;
            this.itemCount = 0;
            refreshFrom(0);
        }
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Returns true only for 0, which is also the view type getItemViewType assigns to header
        // rows.
        return position == 0;
    }

    public KeyValue[] getItems() {
        return this.items;
    }

    /**
     * Data adapters of the first items.length sections, which are the ones bound to items; empty
     * when items is null.
     */
    public List<C> getSectionAdapters() {
        int count;
        if (this.items != null) {
            count = this.items.length;
        } else {
            count = 0;
        }
        List<C> list = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            list.add(sections.get(i).dataAdapter);
        }
        return list;
    }

    @Override
    public int getCount() {
        return this.itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Walks the merged pieces, subtracting each piece's row count until the piece holding the
        // position is found; index is then the offset inside that piece. Example: with pieces
        // header(1), data(4), footer(1), position 3 becomes index 2 in the data piece, and the
        // result is that adapter's type plus 2.
        List<ListAdapter> adapters = getPieces();
        int count = adapters.size();
        int index = position;
        for (int i = 0; i < count; i++) {
            ListAdapter adapter = adapters.get(i);
            int itemCount = adapter.getCount();
            if (index < itemCount) {
                // 0 is the section header, 1 the footer, data view types follow
                if (adapter instanceof SelectableItemAdapter) {
                    return 0;
                }
                if (adapter instanceof FooterAdapter) {
                    return 1;
                }
                return adapter.getItemViewType(index) + 2;
            } else {
                index -= itemCount;
            }
        }
        // Position is past every piece: debug builds throw, while release builds log a warning and
        // return -1.
        if (!DebugFlags.RELEASE) {
            throw new IllegalStateException("Position=" + position + ", count=" + this.itemCount);
        }
        AppLog.warning("SectionsAdapter", "getItemViewType: Position=" + position + ", count=" + this.itemCount);
        return -1;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Adds the row totals of all sections before sectionIndex, so index 0 gives 0; an index
        // past the section list throws from List.get.
        int position = 0;
        for (int i = 0; i < sectionIndex; i++) {
            position += this.sections.get(i).getTotalCount();
        }
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the piece holding the position as getItemViewType does, then maps a footer to the
        // piece before it and any other non-data piece (a header) to the piece after it. It
        // returns the index of the section owning that data adapter, throws if none owns it, and
        // returns 0 for positions past the end.
        List<ListAdapter> adapters = getPieces();
        int i2 = 0;
        for (int i = 0; i < adapters.size(); i++) {
            ListAdapter adapter = adapters.get(i);
            int itemCount = adapter.getCount();
            if (position < itemCount) {
                DataSourceAdapter dataAdapter;
                if (adapter instanceof DataSourceAdapter) {
                    dataAdapter = (DataSourceAdapter) adapters.get(i);
                } else if (adapter instanceof FooterAdapter) {
                    dataAdapter = (DataSourceAdapter) adapters.get(i - 1);
                } else {
                    dataAdapter = (DataSourceAdapter) adapters.get(i + 1);
                }
                while (i2 < this.sections.size()) {
                    if (this.sections.get(i2).dataAdapter == dataAdapter) {
                        return i2;
                    }
                    i2++;
                }
                throw new IllegalArgumentException();
            }
            position -= itemCount;
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        // The section index objects are the bound items themselves, or null when none are set.
        return getItems();
    }

    @Override
    public int getViewTypeCount() {
        // A new data adapter is created only to read its view type count, which is then cached; a
        // count of 0 is not cached, so the factory is asked again on each call.
        if (this.viewTypeCount == 0) {
            this.viewTypeCount = (this.sectionFactory.createDataAdapter()).getViewTypeCount();
        }
        // The extra 2 are the header and footer view types.
        return this.viewTypeCount + 2;
    }

    @Override
    public void notifyDataSetChanged() {
        // Inside a batch the notification is deferred until endBatch.
        if (this.batching) {
            this.dataSetChangedPending = true;
        } else {
            super.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetInvalidated() {
        // Outside a batch this also zeroes itemCount, so getCount reports 0 until the next
        // setItems.
        invalidateInternal(true);
    }

    public interface ItemCheckListener {
        void onItemChecked(KeyValue keyValue, boolean checked);
    }

    /**
     * A single disabled row that shows the section footer layout and reuses convertView as is.
     */
    public static class FooterAdapter extends BaseAdapter implements SectionRow {
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return convertView == null ? LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.i_section_footer, parent, false) : convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }
    }

    /**
     * The single header row of a section: it shows the item's key as a title plus a checkbox that
     * toggles the selection of every row in the wrapped data adapter.
     */
    public static class SelectableItemAdapter extends BaseAdapter implements SectionRow {

        /**
         * Set through Section.bindItem; getView and click handling pass it through
         * Preconditions2.checkNotNull.
         */
        protected KeyValue item;

        protected int layoutRes;

        protected final ItemCheckListener listener;

        /**
         * The section's data adapter; its selection state is reached through ListSelectionHolder.
         */
        protected final ListAdapter wrappedAdapter;

        private static class ViewHolder {

            View checkbox;

            TextView title;
        }

        public SelectableItemAdapter(ListAdapter wrappedAdapter, ItemCheckListener checkListener,
                int layout) {
            this.wrappedAdapter = wrappedAdapter;
            this.listener = checkListener;
            this.layoutRes = layout;
        }

        private void onItemClicked(ListSelectionHolder holder, View v) {
            // Flips the all-checked state of the whole data adapter, then reports the header's
            // item and the new state to the listener when one is set.
            boolean newState = !holder.isAllChecked();
            holder.setAllChecked(newState);
            if (this.listener != null) {
                this.listener.onItemChecked(Preconditions2.checkNotNull(this.item), newState);
            }
        }

        protected void bindView(View view, ViewGroup parent) {
            // The holder is looked up on every bind, so a recycled view gets a click handler tied
            // to its current section.
            ListSelectionHolder listSelectionHolder = ListSelectionHolder.getHolderFor(parent, this.wrappedAdapter);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClicked(listSelectionHolder, view);
                }
            });
            // The checkbox view must itself implement Checkable.
            Checkable checkbox = (Checkable) view;
            updateVisibility(view, listSelectionHolder);
            // Checked only when all rows are checked and at least one is checked, so an empty data
            // adapter never shows as checked.
            checkbox.setChecked(listSelectionHolder.isAllChecked() && listSelectionHolder.getCheckedCount() != 0);
        }

        protected void updateVisibility(View checkbox, ListSelectionHolder holder) {
            // Visible (0) in selection mode and gone (8) otherwise, so the checkbox takes no space
            // outside selection mode.
            checkbox.setVisibility(isItemVisible(holder) ? 0 : 8);
        }

        public void setItem(KeyValue item) {
            this.item = item;
        }

        /**
         * Subclasses can override this to show the checkbox under other rules.
         */
        protected boolean isItemVisible(ListSelectionHolder holder) {
            return holder.isSelectionMode();
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return this.item;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new view is inflated and its lookups cached in a ViewHolder tag; a recycled view
            // reuses the cached lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(this.layoutRes, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.checkbox = convertView.findViewById(R.id.item_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(Preconditions2.checkNotNull(this.item).getKey());
            bindView(holder.checkbox, parent);
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // The header is not a selectable list row; clicks reach the checkbox through its own
            // listener set in bindView.
            return false;
        }
    }

    /**
     * Adds one section's header, data and footer adapters to the parent merge adapter through
     * AdapterGroup, and binds an item to both the header and the data adapter.
     */
    static class Section<C extends DataSourceAdapter> extends AdapterGroup {
        private SelectableItemAdapter header;

        private C dataAdapter;

        public Section(com.commonsware.cwac.merge.MergeAdapter adapter) {
            super(adapter);
        }

        public C getDataAdapter() {
            return this.dataAdapter;
        }

        public void setDataAdapter(C dataAdapter) {
            this.dataAdapter = dataAdapter;
            addAdapter(dataAdapter);
        }

        public void setFooter(FooterAdapter footer) {
            addAdapter(footer);
        }

        public void setHeader(SelectableItemAdapter header) {
            this.header = header;
            addAdapter(header);
        }

        public void bindItem(KeyValue item) {
            // A null item is passed on to both as well.
            if (this.header != null) {
                this.header.setItem(item);
            }
            this.dataAdapter.setDataSource(item);
        }
    }

    /**
     * createHeader receives the data adapter of the same section; returning null from createHeader
     * or createFooter leaves that row out.
     */
    public interface SectionFactory<C extends DataSourceAdapter> {
        SelectableItemAdapter createHeader(ListAdapter listAdapter);

        C createDataAdapter();

        FooterAdapter createFooter();
    }

    /**
     * Implemented by the header and footer adapters here; it declares no methods.
     */
    public interface SectionRow {
    }
}
