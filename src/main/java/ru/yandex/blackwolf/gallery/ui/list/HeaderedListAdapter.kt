/*
 * Combines a single autoupload header row with a gallery list adapter into one RecyclerView
 * adapter, with the header at adapter position 0 and every list row shifted down by one. Change
 * notifications from each child adapter are re-posted through PositionOffsetObserver with that
 * shift. Most GalleryListView and position-mapping calls are forwarded to listAdapter after the
 * one-row offset is removed or added. View holders are created and bound by whichever child owns
 * the position, chosen by view type 2 or position 0.
 */
package ru.yandex.blackwolf.gallery.ui.list

import android.database.DataSetObserver
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.gallery.data.model.Gallery
import ru.yandex.blackwolf.widget.HeaderRecyclerAdapter

/**
 * Shows the autoupload header at position 0, followed by the items of [listAdapter].
 */
internal class HeaderedListAdapter(
    private val headerAdapter: AutouploadHeaderAdapter,
    private val listAdapter: GalleryAdapter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), GalleryListView, HeaderRecyclerAdapter {

    /**
     * Re-posts a child adapter's change events on this adapter, adding offset to each position so
     * they match the combined list; a list insert at 3 becomes an insert at 4.
     */
    private inner class PositionOffsetObserver(
        private val offset: Int
    ) : RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            notifyDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            notifyItemRangeChanged(positionStart + offset, itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            notifyItemRangeChanged(positionStart + offset, itemCount, payload)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            notifyItemRangeInserted(positionStart + offset, itemCount)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            notifyItemRangeRemoved(positionStart + offset, itemCount)
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            for (i in offset until offset + itemCount) {
                notifyItemMoved(fromPosition + i, toPosition + i)
            }
        }
    }

    /**
     * The header keeps offset 0 and the list is shifted by 1; both observers are registered here
     * for the adapter's lifetime.
     */
    init {
        headerAdapter.registerAdapterDataObserver(PositionOffsetObserver(0))
        listAdapter.registerAdapterDataObserver(PositionOffsetObserver(1))
    }

    override fun setMediaModel(data: Gallery) {
        listAdapter.setMediaModel(data)
    }

    override fun setRefreshing(refreshing: Boolean) = listAdapter.setRefreshing(refreshing)

    override fun highlightRange(start: Int, end: Int) = listAdapter.highlightRange(start, end)

    override fun showEmptyState() = listAdapter.showEmptyState()

    override fun hideEmptyState() = headerAdapter.refresh()

    /**
     * Groups 0 and 1 both resolve to the list's group 0, and group 5 resolves to list group 4.
     */
    override fun getMediaGroup(group: Int) = listAdapter.getMediaGroup(Math.max(group - 1, 0))

    /**
     * Counts the header as one extra section.
     */
    override fun getSectionCount() = listAdapter.getSectionCount() + 1

    /**
     * The header row has offset 0; item 4 asks the list about its item 3.
     */
    override fun getHeaderOffset(item: Int) = if (item == 0) 0 else listAdapter.getHeaderOffset(item - 1)

    override fun isSectionHeader(item: Int) = item == 0 || listAdapter.isSectionHeader(item - 1)

    fun getDataItemCount() = listAdapter.getItemCount()

    /**
     * The list's selection checker reads this ListAdapter face in the data positions the presenter checks (the
     * header is the RecyclerView's row 0 only); getInnerPosition/getOuterPosition convert for the list.
     */
    override fun getCount() = listAdapter.getItemCount()

    override fun getItem(position: Int): Any? = listAdapter.getItemOrSection(position)

    /**
     * One header row plus every list row, so an empty list still yields 1.
     */
    override fun getItemCount() = 1 + listAdapter.getItemCount()

    override fun getPositionInSection(position: Int) = getSectionOf(listAdapter.getPositionInSection(position))

    /**
     * Leaves 0 at 0 and shifts any other value up by one, so 1 becomes 2 and 3 becomes 4.
     */
    fun getSectionOf(item: Int) = if (item == 0) 0 else item + 1

    override fun getItemId(position: Int) = listAdapter.getItemId(position)

    /**
     * View type 2 marks the header and onCreateViewHolder relies on it, so listAdapter must not
     * return 2 for its own rows.
     */
    override fun getItemViewType(position: Int) = if (position == 0) 2 else listAdapter.getItemViewType(position - 1)

    override fun getViewTypeCount() = 1 + listAdapter.getViewTypeCount()

    /**
     * Adapter positions are shifted down one for the header; the header and the first item both
     * map to list position 0.
     */
    override fun getListPosition(position: Int) = listAdapter.getListPosition(Math.max(position - 1, 0))

    // The first adapter position of a fast-scroll line, one past the list's for the header.
    override fun getSectionPosition(position: Int) = listAdapter.getSectionPosition(position) + 1

    // -1 (no position) is passed through unchanged
    override fun getItemSection(position: Int) = if (position != -1) position - 1 else position

    /**
     * Converts a list position to an adapter position, for example list 0 to adapter 1.
     */
    fun getAdapterPosition(position: Int) = position + 1

    override fun getInnerPosition(position: Int) = getAdapterPosition(position)

    /**
     * Reverses getInnerPosition through getItemSection, so adapter 1 maps back to list 0.
     */
    override fun getOuterPosition(position: Int) = getItemSection(position)

    override fun isEmpty() = GalleryListAdapter.ListAdapterDefaults.isEmptyDefault(this)
    override fun areAllItemsEnabled() = true
    override fun isEnabled(position: Int) = GalleryListAdapter.ListAdapterDefaults.isEnabledDefault(this, position)
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? = null
    override fun registerDataSetObserver(observer: DataSetObserver?) = GalleryListAdapter.ListAdapterDefaults.registerDefault(this, observer)
    override fun unregisterDataSetObserver(observer: DataSetObserver?) = GalleryListAdapter.ListAdapterDefaults.unregisterDefault(this, observer)

    /**
     * The margin is applied only while listAdapter.chooseMode() is true; otherwise the header's
     * bottom margin is reset to 0.
     */
    fun setHeaderExpanded(margin: Int) {
        headerAdapter.setBottomMargin(if (listAdapter.chooseMode()) margin else 0)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            // Position 0 always holds a header holder because getItemViewType returns 2 there,
            // which is what makes this cast hold.
            headerAdapter.onBindViewHolder(holder as AutouploadHeaderAdapter.AutouploadHeaderViewHolder, 0)
        } else {
            listAdapter.onBindViewHolder(holder, position - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 2) headerAdapter.createViewHolder(parent, 0) else listAdapter.createViewHolder(parent, viewType)

    /**
     * Only listAdapter is told about attaching and detaching; headerAdapter receives neither call.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        listAdapter.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        listAdapter.onDetachedFromRecyclerView(recyclerView)
    }
}
