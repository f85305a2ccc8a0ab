/*
 * Binds a paged list of gallery items and date sections to RecyclerView holders, building media
 * holders for view type 0 and section holders for view type 1. Each bind passes choose mode and
 * per-position selection into the holder. It also installs click and long-click listeners that
 * report the holder's current adapter position minus one. setRefreshing switches choose mode and
 * rebinds the visible rows, plus visibleRows more on each side, through showEmptyState and
 * highlightRange. Stable ids come from the items' viewId keys, and every new paged list clears the
 * selection.
 */
package ru.yandex.blackwolf.gallery.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.DeveloperSettings
import ru.yandex.blackwolf.analytics.ViewAnalytics
import ru.yandex.blackwolf.analytics.inflateWithAnalyticsContext
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.data.model.ListItem
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.model.Section
import ru.yandex.blackwolf.gallery.utils.GridCalculator
import ru.yandex.blackwolf.gallery.utils.GridOptions
import ru.yandex.blackwolf.gallery.utils.MediaImageLoader
import ru.yandex.blackwolf.stats.AnalyticsAgent

/**
 * The unchecked casts of holders to ItemViewHolder<ListItem> rely on onCreateViewHolder only ever
 * creating ItemViewHolder subclasses.
 */
@Suppress("UNCHECKED_CAST")
class GalleryAdapter(
    private val inflater: LayoutInflater,
    private val onItemSelectedListener: PositionListener,
    private val onLongItemSelectedListener: ItemValidator,
    private val checkedProvider: SelectionPredicate,
    private val notInCloudItemDisplayedListener: Refreshable,
    private val listChangedListener: SelectionListener,
    private val glideRequestor: MediaImageLoader,
    itemsCountCalculator: GridOptions,
    developerSettings: DeveloperSettings,
    analyticsAgent: AnalyticsAgent,
    private val viewAnalyticsAgent: ViewAnalytics,
    private val showTitles: Boolean,
    private val showDates: Boolean,
    private val itemOptions: MediaLoader?,
) : BaseGalleryListAdapter<RecyclerView.ViewHolder>(
    itemsCountCalculator as GridCalculator,
    analyticsAgent, 50
), GalleryListView {

    /**
     * Read once at construction and passed to every media holder.
     */
    private val developerFlag: Boolean = developerSettings.isShowCloudIcon
    private var chooseMode: Boolean = false

    fun chooseMode() = chooseMode

    override fun showEmptyState() {
        // Does nothing until attached to a RecyclerView whose layout manager is a
        // LinearLayoutManager or a subclass.
        val lm = recyclerView?.layoutManager as? LinearLayoutManager
        lm ?: return
        val visibleRows = itemsCalculator.visibleRows
        // Example: visibleRows 5, visible positions 3 to 12 and count 100 give positions 0 to 17,
        // so highlightRange(0, 18) is called.
        val firstPosition = Math.max(0, lm.findFirstVisibleItemPosition() - visibleRows)
        val lastPosition = Math.min(
            count - 1,
            lm.findLastVisibleItemPosition() + visibleRows
        )
        highlightRange(firstPosition, lastPosition - firstPosition + 1)
    }

    override fun getItemOrSection(position: Int): ListItem? {
        return super.getItemOrSection(position)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<*> {
        // View types 0 and 1 match the viewType values getItemId switches on; any other type
        // throws.
        val holder: ItemViewHolder<*> = when (viewType) {
            0 -> {
                MediaItemViewHolder(
                    inflater.inflateWithAnalyticsContext(
                        R.layout.i_media_item, parent, false
                    ),
                    glideRequestor, developerFlag, showTitles, showDates,
                    itemOptions
                )
            }
            1 -> {
                SectionViewHolder(
                    inflater.inflateWithAnalyticsContext(
                        R.layout.i_section_item, parent, false
                    ), viewAnalyticsAgent
                )
            }
            else -> {
                throw IllegalArgumentException("Unknown view type")
            }
        }
        return holder
    }

    override fun highlightRange(start: Int, count: Int) {
        // A non-null payload marks a partial change, which RecyclerView delivers in the payload
        // list of onBindViewHolder for existing holders.
        notifyItemRangeChanged(start, count, Sentinel.getSENTINEL())
    }

    override fun bindItemView(holder: RecyclerView.ViewHolder, item: ListItem?, position: Int) {
        // The cast holds because createHolder only builds ItemViewHolder subclasses.
        bindHolder(
            holder as ItemViewHolder<ListItem>, item,
            position
        )
    }

    fun recycleHolder(holder: ItemViewHolder<*>) {
        // After base recycling, the holder drops pending input events so a queued click cannot act
        // on a view it no longer represents.
        super.onViewRecycled(holder)
        holder.recycle()
    }

    protected fun bindHolder(holder: ItemViewHolder<ListItem>, item: ListItem?, position: Int) {
        // A null item only resets views; that branch needs a MediaItemViewHolder and throws
        // ClassCastException on a section holder.
        if (item != null) {
            // Every bind of such an item calls refresh, so it can fire repeatedly as rows are
            // rebound.
            if (item is MediaItem && item.syncStatus == 5) {
                notInCloudItemDisplayedListener.refresh()
            }
            // A checkbox is checked only in choose mode and only where the predicate accepts the
            // position, so outside choose mode every checkbox is cleared.
            holder.bind(
                item,
                chooseMode, chooseMode && checkedProvider.isSelectable(position),
                onItemSelectedListener, isStickyHeader(item)
            )
            val view = holder.rootView
            // Listeners are replaced on each bind and read adapterPosition at click time, so they
            // report where the holder is now; NO_POSITION clicks are ignored.
            view.setOnClickListener {
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    viewAnalyticsAgent.trackClick(it)
                    onItemSelectedListener.onPositionChanged(holder.adapterPosition - 1)
                }
            }
            view.setOnLongClickListener {
                val dateText =
                    (holder as? SectionViewHolder)?.run { getDateText() }
                // Returns the validator's answer, so the long click is consumed only when it
                // accepts; dateText is non-null only for section holders.
                holder.adapterPosition != RecyclerView.NO_POSITION && onLongItemSelectedListener
                    .validate(holder.adapterPosition - 1, dateText)
            }
        } else {
            (holder as MediaItemViewHolder).resetViews()
        }
    }

    override fun hideEmptyState() = Unit

    override fun setRefreshing(refreshing: Boolean) {
        // Only a real change triggers a rebind of the visible range, so checkboxes switch to the
        // new mode.
        if (chooseMode != refreshing) {
            chooseMode = refreshing
            showEmptyState()
        }
    }

    override fun onCurrentListChanged(observer: androidx.paging.PagedList<ListItem>?) {
        super.onCurrentListChanged(observer)
        // Selected positions may point at other items in a new list, so the selection is cleared.
        listChangedListener.onSelectionCleared()
    }

    override fun getItem(position: Int): ListItem? {
        return getItemOrSection(position)
    }

    override fun getItemId(position: Int): Long {
        val item = getItemOrSection(position)
        // A null item or any other view type yields -1.
        val id = when (item?.viewType) {
            1 ->
                (item as Section).viewId
            0 ->
                (item as MediaItem).viewId
            else -> -1L
        }
        // A missing id is logged only when DebugFlags.logMissingIds is set, and -1 is returned
        // either way.
        if (id == -1L) {
            if (DebugFlags.logMissingIds)
                AppLog.verbose("GalleryListAdapter", "getItemId(), no id")
            return id
        } else {
            return id
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = createHolder(viewGroup, viewType)

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // The cast holds because createHolder only builds ItemViewHolder subclasses.
        recycleHolder(holder as ItemViewHolder<*>)
    }
}
