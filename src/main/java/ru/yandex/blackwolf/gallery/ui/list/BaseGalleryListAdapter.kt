/*
 * Adapts a paged list of gallery items, interleaved with section headers, to a RecyclerView while
 * also answering ListAdapter-style and scroll-position queries. A Gallery passed to setMediaModel
 * is submitted. When the paged list changes, onCurrentListChanged rebuilds the section state: a
 * BitSet of header positions and, outside the flat view, the first line of each section. The
 * position methods use that state to convert between adapter positions and grid lines, where each
 * section takes one header line plus its item rows. Replaced galleries wait in openDataSources
 * until the next list change.
 */
package ru.yandex.blackwolf.gallery.ui.list

import android.database.DataSetObserver
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.BitSet

import ru.yandex.blackwolf.BuildConfig
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.analytics.getAnalyticsContext
import ru.yandex.blackwolf.gallery.data.model.Gallery
import ru.yandex.blackwolf.gallery.data.model.GallerySections
import ru.yandex.blackwolf.gallery.data.model.ListItem
import ru.yandex.blackwolf.gallery.data.model.Section
import ru.yandex.blackwolf.gallery.utils.GridCalculator
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.widget.ScrollTracker
import ru.yandex.blackwolf.utils.IntUtils
import ru.yandex.blackwolf.util.YearMonthUtils

private const val TAG = "BaseGalleryListAdapter"

abstract class BaseGalleryListAdapter<VH : RecyclerView.ViewHolder>(
    protected val itemsCalculator: GridCalculator,
    private val analyticsAgent: AnalyticsAgent,
    private val listType: Int,
) : androidx.paging.PatchedPagedListAdapter<ListItem, VH>(DiffConfigFactory),
    GalleryListAdapter {

    protected var recyclerView: RecyclerView? = null
        private set
    /**
     * Gallery last submitted by applyList; onCurrentListChanged reads its sections, so a
     * submission must come before a list change.
     */
    private var currentList: Gallery? = null
    private lateinit var sections: GallerySections
    /**
     * Bit k is set when adapter position k holds a section header; rebuilt on every list change.
     */
    private lateinit var sectionPositions: BitSet
    /**
     * Line index at which each section's header sits, indexed by Section.index; empty in the flat
     * view.
     */
    private lateinit var sectionLinesBefore: List<Int>
    /**
     * Galleries no longer shown, kept until the next list change, when their data sources are
     * invalidated and closed.
     */
    private val openDataSources = mutableListOf<Gallery>()
    private lateinit var analyticsHelper: ScrollTracker

    /**
     * Positions where the paged list returns null fall back to the header stored in
     * sections.structure, or null when no sections are loaded yet.
     */
    open fun getItemOrSection(position: Int): ListItem? {
        return super.getItem(position) ?: getSectionAt(position)
    }

    private fun getSectionAt(position: Int): Section? {
        if (!this::sections.isInitialized) {
            return null
        }
        return sections.structure[position]
    }

    override fun setMediaModel(data: Gallery) {
        applyList(data)
    }

    /**
     * True when the loaded sections use the flat view; then a position maps to its line as
     * position divided by spanCount, with no header lines.
     */
    fun isSectioned() = this::sections.isInitialized && sections.isFlatView

    override fun isSectionHeader(position: Int) = sectionPositions.get(position)

    protected abstract fun bindItemView(holder: VH, item: ListItem?, pos: Int)

    /**
     * Sticky headers are the sections that open a new year, except the first section when it lies
     * in the current year.
     */
    protected fun isStickyHeader(item: ListItem) = item is Section && isNewSection(item) && !isTodaySection(item)

    override fun getMediaGroup(position: Int): Section? =
        if (this::sections.isInitialized) sections.findSectionByIndex(position) { it.totalIndex } else null

    override fun getItemSection(position: Int) = position

    /**
     * Outside the flat view, a position within the first spanCount items after its section start
     * snaps to that start.
     */
    override fun getPositionInSection(position: Int): Int {
        if (isSectioned()) {
            return position
        }
        val section = getMediaGroup(position)
        val posStartSection = section?.totalIndex ?: 0

        val delta = position - posStartSection
        // For example, with spanCount 4 and a section at 10, position 14 gives delta 4 and returns
        // 10, while 15 returns 15.
        return if (delta > itemsCalculator.spanCount) position else posStartSection
    }

    override fun getListPosition(position: Int): ItemCountProvider {
        return if (isSectioned()) {
            NoSectionsPosition(position)
        } else {
            SectionedPosition(position)
        }
    }

    /**
     * Maps a grid line back to an adapter position, the inverse of getHeaderOffset; the flat view
     * multiplies by spanCount and returns -1 when empty.
     */
    override fun getSectionPosition(sectionCount: Int): Int {
        if (isSectioned()) {
            return if (itemCount > 0) sectionCount * itemsCalculator.spanCount else -1
        }

        val section: Section = sections.findSectionByIndex(sectionCount) { sectionLinesBefore[it.index] } ?: return -1
        val offsetForPrevSections = sectionLinesBefore[section.index]
        val sectionIndex = section.totalIndex
        var count = sectionIndex
        val itemsInSection = sectionCount - offsetForPrevSections - 1
        if (itemsInSection >= 0) {
            val itemInSectionNo = itemsInSection
            count += itemInSectionNo * itemsCalculator.spanCount + 1
        }
        return count
    }

    /**
     * Returns how many lines lie beyond one screen, or -1 when detached or empty.
     */
    override fun getSectionCount(): Int {
        val recyclerView =  recyclerView ?: return -1
        val count = itemCount
        if (count <= 0) {
            return -1
        }
        return if (isSectioned()) {
            // For example, 100 items in 4 columns give 25 rows; a 1000-pixel view with rows of 90
            // + 2 * 5 fits 10, leaving 15.
            IntUtils.ceilDiv(itemCount, itemsCalculator.spanCount) - recyclerView.height / (itemsCalculator.imageSize + itemsCalculator.spacing * 2)
        } else {
            val height = recyclerView.height
            // The result depends only on height until the sections change, so it is cached per
            // height and the cache is cleared in onCurrentListChanged.
            heightCache[height] ?: run {
                // A throwaway holder of the header view type 1 is created to measure header
                // heights and is recycled afterwards.
                val sectionHolder = onCreateViewHolder(recyclerView, 1)
                val sectionLines = getSectionHeightFor(recyclerView.height, sectionHolder)
                val lastSection = sectionLinesBefore.last()
                val lastSectionLines = lastSection + getSectionRowCount(sections.sections.last())
                onViewRecycled(sectionHolder)
                val sectionCount = (lastSectionLines - sectionLines)

                heightCache[height] = sectionCount
                sectionCount
            }
        }
    }

    /**
     * A section is new when it is the first or its start falls in a different year from the
     * section before it.
     */
    private fun isNewSection(section: Section) =
        section.index == 0 ||
            !YearMonthUtils.isSameYear(sections.sections[section.index - 1].startTime, section.startTime)

    private val heightCache = hashMapOf<Int, Int>()

    // Counts the lines that fit into the given height, starting from the last section.
    private fun getSectionHeightFor(recyclerHeight: Int, sectionHolder: VH): Int {
        var sectionCount = 0
        var proposedLength = recyclerHeight
        sections.sections.reversed().forEach { section ->
            val firstSectionRows = getSectionRowCount(section) - 1
            // Item rows that fit in the remaining height, each row being imageSize plus spacing on
            // both sides.
            var linesOfSection = Math.min(proposedLength / (itemsCalculator.spacing * 2 + itemsCalculator.imageSize), firstSectionRows)
            // A section whose rows do not all fit contributes only the rows that do, and the walk
            // stops there.
            if (linesOfSection < firstSectionRows) {
                return sectionCount + linesOfSection
            }
            sectionCount += firstSectionRows
            bindItemView(sectionHolder, section, section.totalIndex)
            // Measure spec 0 is UNSPECIFIED, so the header reports its natural height after being
            // bound to this section.
            sectionHolder.itemView.measure(0, 0)
            val heightOfSection = sectionHolder.itemView.measuredHeight

            proposedLength -= firstSectionRows * (itemsCalculator.spacing * 2 + itemsCalculator.imageSize) + heightOfSection + itemsCalculator.spacing * 2
            // When the header no longer fits, its line is not counted.
            if (proposedLength < 0) {
                return sectionCount
            }
            sectionCount++
        }
        return sectionCount
    }

    /**
     * One header line plus the item rows: 10 items in 4 columns give 3 + 1 = 4.
     */
    private fun getSectionRowCount(section: Section): Int {
        return IntUtils.ceilDiv(section.count, itemsCalculator.spanCount) + 1
    }

    /**
     * Only a non-null Gallery whose isDataEmpty is true is submitted, moving the previous one into
     * the close queue; any other non-null Gallery is queued for closing right away.
     */
    private fun applyList(data: Gallery?) {
        data?.deactivate()
        if (data != null && data.isDataEmpty) {
            if (BuildConfig.DEBUG) {
                AppLog.debug(TAG, "submitList. size is ${data.data.size}")
            }
            addDataSource(currentList)
            currentList = data
            submitList(data.data)
        } else {
            addDataSource(data)
        }
    }

    /**
     * Checks if specified section is the first one and falls into the same period as now.
     *
     * @param section The [Section] to be checked.
     * @return `true` if specified section is the current one.
     */
    private fun isTodaySection(section: Section): Boolean {
        return section.index == 0 && YearMonthUtils.isSameYear(section.startTime, System.currentTimeMillis())
    }

    private fun addDataSource(currentList2: Gallery?) {
        currentList2?.let {
            openDataSources.add(it)
        }
    }

    override fun getCount() = itemCount
    override fun isEmpty() = GalleryListAdapter.ListAdapterDefaults.isEmptyDefault(this)

    override fun registerDataSetObserver(observer: DataSetObserver?) {
        GalleryListAdapter.ListAdapterDefaults.registerDefault(this, observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver?) {
        GalleryListAdapter.ListAdapterDefaults.unregisterDefault(this, observer)
    }

    override fun areAllItemsEnabled() = true
    override fun isEnabled(position: Int) = GalleryListAdapter.ListAdapterDefaults.isEnabledDefault(this, position)
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? = null

    override fun getItem(position: Int): ListItem? = getItemOrSection(position)
    /**
     * Header positions use view type 1, which getSectionCount relies on when creating its
     * measuring holder.
     */
    override fun getItemViewType(position: Int) = if (isSectionHeader(position)) 1 else 0

    override fun getViewTypeCount() = GalleryListAdapter.ListAdapterDefaults.getViewTypeCountDefault(this)

    /**
     * Converts an adapter position to its grid line; returns -1 when no section covers it or the
     * flat view is empty.
     */
    override fun getHeaderOffset(adapterPosition: Int): Int {

        if (isSectioned()) {
            return if (itemCount > 0) {
                adapterPosition / itemsCalculator.spanCount
            } else {
                -1
            }
        }
        val section = getMediaGroup(adapterPosition) ?: return -1
        val offsetForPrevSections = sectionLinesBefore[section.index]
        val sectionIndex = section.totalIndex
        val itemsInSection = adapterPosition - sectionIndex - 1
        return if (itemsInSection >= 0) {
            offsetForPrevSections + itemsInSection / itemsCalculator.spanCount + 1
        } else {
            offsetForPrevSections
        }
    }

    override fun onCurrentListChanged(pagedList: androidx.paging.PagedList<ListItem>?) {
        super.onCurrentListChanged(pagedList)
        if (BuildConfig.DEBUG) {
            AppLog.debug(TAG, "onCurrentListChanged. size is ${pagedList?.size ?: 0}")
        }
        sections = currentList!!.sections
        sectionPositions = BitSet().apply {
            this@BaseGalleryListAdapter.sections.structure.keys.forEach { k ->
                set(k, true)
            }
        }
        sectionLinesBefore = if (isSectioned()) {
            listOf()
        } else {
            var firstPositionOfSection = 0
            this.sections.sections.map { section ->
                val positionOfSection = firstPositionOfSection
                firstPositionOfSection += getSectionRowCount(section)
                positionOfSection
            }.also { heightCache.clear() }
        }
        if (BuildConfig.DEBUG) {
            AppLog.debug(TAG, "Invalidating old DataSources")
        }
        // Galleries queued by applyList are released only once the new list has been applied.
        for (source in openDataSources) {
            source.data.dataSource.invalidate()
            source.close()
        }
        openDataSources.clear()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        analyticsHelper = ScrollTracker(
            analyticsAgent,
            recyclerView.getAnalyticsContext(),
            listType,
        )
    }

    final override fun onBindViewHolder(holder: VH, position: Int) {
        // analyticsHelper is created in onAttachedToRecyclerView, so binding requires the adapter
        // to be attached first.
        analyticsHelper.onItemBound(position)
        bindItemView(holder, getItemOrSection(position), position)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * Supplies the differ that compares items with GalleryItemDiffCallback over windows chosen by
     * GalleryDiffWindowSelector.
     */
    private object DiffConfigFactory : androidx.paging.PatchedAsyncPagedListDiffer.Factory<ListItem> {
        override fun create(adapter: androidx.paging.PatchedPagedListAdapter<ListItem, *>): androidx.paging.PatchedAsyncPagedListDiffer<ListItem> {
            return androidx.paging.DiffWindowPagedListDiffer(
                adapter,
                GalleryDiffWindowSelector,
                GalleryItemDiffCallback,
            )
        }
    }
}
