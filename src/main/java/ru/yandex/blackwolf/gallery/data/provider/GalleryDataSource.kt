/*
 * Serves a sectioned gallery list to the paging library by position, where section headers and
 * media items share one index space. Loads either walk the sections, adding headers and
 * per-section item queries, or, for view type 2 without a total item limit, fetch a whole range
 * with one time-interval query. At construction it registers a change source that invalidates it:
 * a Room observer when the readonly-albums toggle is off, otherwise the ChangeNotifier chosen for
 * the filter. An invalidation callback removes that source again. Loads that find fewer or more
 * items than a header promised ask the provider to refresh headers for the affected time span.
 */
package ru.yandex.blackwolf.gallery.data.provider

import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import androidx.room.InvalidationTracker
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import kotlin.math.max
import kotlin.math.min
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.features.ReadonlyAlbumsToggle
import ru.yandex.blackwolf.gallery.data.database.ChangeNotifier
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider
import ru.yandex.blackwolf.gallery.data.database.GalleryDataSourceSelector
import ru.yandex.blackwolf.gallery.data.database.MediaTableObserver
import ru.yandex.blackwolf.gallery.data.model.ListItem
import ru.yandex.blackwolf.gallery.data.model.GallerySections
import ru.yandex.blackwolf.utils.Intervals

@AutoFactory
internal class GalleryDataSource(
    @Provided private val provider: GalleryDataProvider,
    @Provided private val changedNotifiers: GalleryDataSourceSelector,
    @Provided private val readonlyAlbumsToggle: ReadonlyAlbumsToggle,
    private val request: SectionsRequest
) : PositionalDataSource<ListItem>(), OpenCloseable {

    /**
     * Cleared only by deactivate; while true, onDataSourceInvalidated also calls close.
     */
    private var isActive = true

    init {
        if (DebugFlags.ENABLED) {
            AppLog.verbose("GalleryDataSource", "Creating new DataSource")

        }
        // init runs before the sections and itemCount initializers below, because Kotlin
        // initializes in textual order; registerObserver touches only constructor parameters, so
        // it can run this early.
        addInvalidatedCallback(FunctionRunnable(::onDataSourceInvalidated))
        registerObserver()
    }

    /**
     * Computed once from the provider at construction; later data changes reach the list only
     * through invalidation.
     */
    val sections = GallerySections(
        viewType = request.viewType,
        sections = provider.getSectionsWithGeo(request)
    )

    /**
     * One past the last position: e.g. a last section with totalIndex 12 and count 5 gives 12 + 5
     * + 1 = 18 positions (0..17); no sections gives 0.
     */
    private val itemCount = sections.sections.lastOrNull()?.let { section ->
        section.totalIndex + section.count + 1
    } ?: 0

    @Suppress("ReturnCount")
    private fun getDataForNoSections(position: Int, loadSize: Int): List<ListItem?> {
        if (sections.sections.isEmpty()) return emptyList()

        // Clamps the range to the list end: position 10, loadSize 20 and itemCount 25 give
        // lastPosition 24.
        val lastPosition = min(position + loadSize - 1, itemCount - 1)
        val allSections = sections.sections
        // The first lookup keys each section by its first position, the second by its last; the !!
        // requires both positions to fall inside some section.
        val firstSection = sections.findSectionByIndex(position) { section -> section.countBefore }!!
        val firstIndex = firstSection.sectionedIndex
        val lastSection = sections.findSectionByIndex(lastPosition) { section ->
            section.countBefore + section.count - 1
        }!!
        val lastIndex: Int = lastSection.sectionedIndex
        val sectionsWithElements = allSections.subList(firstIndex, lastIndex + 1)

        // The interval runs from the last touched section's startTime to the first one's endTime.
        val startTime = sectionsWithElements.last().startTime
        val endTime = sectionsWithElements.first().endTime
        // Offset into the interval query: with the first touched section's countBefore 8 and
        // position 10, the query skips 2 rows.
        val offset = position - sectionsWithElements.first().countBefore
        val expectedCount = lastPosition - position + 1

        // True only when the range ends on its section's last item and that section's count equals
        // limitlessCount; then one extra row is requested and takeLast drops the first row.
        val shouldCheckVideoPresence = expectedCount.let { count ->
            val lastSectionElement = sectionsWithElements.last()
            lastSectionElement.countBefore + lastSectionElement.count - 1 == lastPosition && lastSectionElement.count == lastSectionElement.limitlessCount
        }

        val actualCount = expectedCount.plus(if (shouldCheckVideoPresence) 1 else 0)

        val elementsInInterval = provider.getAlbumItemsWithTimes(
            filter = request.filter,
            timeFrom = startTime,
            timeTo = endTime,
            limit = actualCount,
            offset = offset
        )
        val re = elementsInInterval.takeLast(expectedCount)
        // Any result size other than expectedCount is a mismatch; otherwise each section's first
        // row in the range must have a time within that section's interval, e.g. position 10 and
        // countBefore 14 check re[4].
        val mistake = when (elementsInInterval.size) {
            expectedCount -> {
                val check = if (re.isEmpty()) true else sectionsWithElements.all { section ->
                    val index = max(section.countBefore - position, 0)
                    val time = re[index].time
                    section.startTime <= time && section.endTime >= time
                }
                !check
            }

            else -> true
        }
        // On a mismatch the queried interval's headers are refreshed and the result is padded with
        // nulls up to expectedCount.
        val viewablePart: List<ListItem?> = if (mistake) {
            provider.updateHeaders(
                albumId = request.filter.albumId,
                interval = Intervals.intervalOf(startTime, endTime)
            )
            re.map { it.item } + arrayOfNulls<ListItem>(expectedCount - re.size)
        } else {
            re.map { it.item }
        }

        return viewablePart
    }

    @Synchronized
    private fun onDataSourceInvalidated() {
        if (DebugFlags.ENABLED) {
            AppLog.verbose("GalleryDataSource", "DataSource invalidated")
        }
        if (isActive) {
            close()
        }
    }

    /**
     * In both branches an invalidation callback removes the listener again, so once this source is
     * invalidated for any reason, database changes stop reaching it.
     */
    private fun registerObserver() {
        if (!readonlyAlbumsToggle.enabled) {
            registerRoomObserver()
            return
        }
        val selectedNotifier = changedNotifiers.select(request.filter)
        // The same lambda instance goes to addListener and to DatabaseInvalidationListener, so
        // removeListener can match it.
        val listener = {
            if (DebugFlags.ENABLED) {
                AppLog.verbose("GalleryDataSource", "Invalidating DataSource b/c of changes in database")

            }
            invalidate()
        }

        addInvalidatedCallback(DatabaseInvalidationListener(selectedNotifier, listener))

        selectedNotifier.addListener(listener)
    }

    private fun registerRoomObserver() {

        val invalidationTracker = changedNotifiers.invalidationTracker

        val observer = MediaTableObserver {
            if (DebugFlags.ENABLED) {
                AppLog.verbose("GalleryDataSource", "Invalidating DataSource b/c of changes in database")
            }
            invalidate()
        }

        addInvalidatedCallback(RoomInvalidationListener(invalidationTracker, observer))

        invalidationTracker.addObserver(observer)
    }

    /**
     * Returns up to loadSize entries from position. It finds the section whose totalIndex is the
     * greatest below the key, then walks sections forward, adding a header when the walk reaches
     * it and querying that section's items from the matching offset. It stops when the list is
     * full, sections run out or the source is invalidated.
     */
    fun loadItems(position: Int, loadSize: Int): List<ListItem?> {
        if (request.viewType == 2 && request.limits.itemsTotal == null) {
            return getDataForNoSections(position, loadSize)
        }
        val sections = sections.sections
        @Suppress("ReturnCount")
        if (sections.isEmpty()) return emptyList()

        val itemList = ArrayList<ListItem?>(loadSize)

        val key = when (request.viewType) {
            // View type 2 compares totalIndex against position - 1 instead of position.
            2 -> position - 1
            else -> position
        }
        var currentIdx = sections.binarySearch(0, sections.size) { section ->
            compareValues(section.totalIndex, key)
        }

        if (currentIdx < 0) {
            // A miss returns -(insertion point) - 1, so this yields the section just before the
            // key: totalIndex values [0, 6, 15] and key 9 give -3, then 1.
            currentIdx = -currentIdx - 2
        }

        // Starts as an empty interval (MAX above MIN), so the header refresh below runs only if
        // some section was flagged.
        var earliestSectionTime: Long = Long.MAX_VALUE
        var latestSectionTime = Long.MIN_VALUE

        while (
            itemList.size < loadSize &&
            currentIdx < sections.size &&
            !isInvalid
        ) {
            val currentSection = sections[currentIdx++]
            // Index of the next needed entry among this section's items, with one subtracted for
            // its header: section.index 2 and countBefore 10 give 0 for global index 13 (first
            // item) and -1 for 12 (the header itself).
            var offset = (position + itemList.size - currentSection.index) - currentSection.countBefore - 1
            if (offset < 0) {
                itemList.add(currentSection)
                offset = 0
            }
            // The rest of the section or the rest of the request, whichever is smaller; zero or
            // less means nothing from this section fits.
            val currentLoadSize = min(currentSection.count - offset, loadSize - itemList.size)

            if (currentLoadSize > 0) {
                // Holds when the load reaches the section's last item and the section isn't
                // truncated (count equals limitlessCount).
                val shouldCheckVideoPresence = offset + currentLoadSize >= currentSection.count
                    && currentSection.count == currentSection.limitlessCount

                // query one more item when the load reaches the end of the section
                val sectionItems = provider.getAlbumItemsForSection(
                    filter = request.filter,
                    section = currentSection,
                    limit = if (shouldCheckVideoPresence) {
                        currentLoadSize + 1
                    } else {
                        currentLoadSize
                    },
                    offset = offset
                )

                val viewablePart = if (shouldCheckVideoPresence) {
                    sectionItems.takeLast(currentLoadSize) // drop the first additional element
                } else {
                    sectionItems
                }

                itemList.addAll(viewablePart)

                // fill the rest of the list to ensure it has `currentLoadSize` elements
                itemList.addAll(arrayOfNulls<ListItem>(currentLoadSize - viewablePart.size))

                // When the extra row comes back, the section holds more than count items, so it is
                // flagged just like a short result.
                if (sectionItems.size != currentLoadSize) {
                    // the section may be outdated; its interval is refreshed in the db
                    // after the whole list is loaded

                    earliestSectionTime = min(
                        earliestSectionTime,
                        currentSection.startTime
                    )
                    latestSectionTime = max(
                        latestSectionTime,
                        currentSection.endTime
                    )
                }
            }
        }

        // One updateHeaders call covers the span of all flagged sections.
        if (earliestSectionTime <= latestSectionTime) {
            provider.updateHeaders(
                albumId = request.filter.albumId,
                interval = Intervals.intervalOf(earliestSectionTime, latestSectionTime)
            )
        }

        return itemList
    }

    override fun loadInitial(
        params: PositionalDataSource.LoadInitialParams,
        callback: PositionalDataSource.LoadInitialCallback<ListItem>
    ) {
        // The start and size come from PositionalDataSource helpers, with itemCount as the list
        // size, which is also reported to the callback.
        val position = computeInitialLoadPosition(params, itemCount)
        val loadSize = computeInitialLoadSize(params, position, itemCount)
        val lvp = loadItems(position, loadSize)
        callback.onResult(lvp, position, itemCount)
    }

    override fun loadRange(
        params: PositionalDataSource.LoadRangeParams,
        callback: PositionalDataSource.LoadRangeCallback<ListItem>
    ) {
        // Range loads share loadItems with the initial load.
        callback.onResult(loadItems(params.startPosition, params.loadSize))
    }

    @Synchronized
    override fun close() {
        if (!isInvalid) {
            if (DebugFlags.ENABLED) {
                AppLog.verbose("GalleryDataSource", "Invalidating DataSource because of closing")
            }
            invalidate()
        }
    }

    @Synchronized
    override fun deactivate() {
        isActive = false
    }

    /**
     * Removes the Room observer on invalidation, so the tracker stops invalidating a source that
     * is already invalid.
     */
    private class RoomInvalidationListener(
        private val invalidationTracker: InvalidationTracker,
        private val observer: MediaTableObserver,
    ) : DataSource.InvalidatedCallback {
        override fun onInvalidated() {
            invalidationTracker.removeObserver(observer)
        }
    }

    /**
     * Removes the notifier listener on invalidation, mirroring RoomInvalidationListener for the
     * readonly-albums path.
     */
    private class DatabaseInvalidationListener(
        private val selectedNotifier: ChangeNotifier,
        private val listener: () -> Unit,
    ) : DataSource.InvalidatedCallback {
        override fun onInvalidated() {
            selectedNotifier.removeListener(listener)
        }
    }
}
