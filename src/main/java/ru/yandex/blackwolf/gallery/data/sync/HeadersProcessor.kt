/*
 * Rebuilds stored album header rows for the time span covered by one sync batch. processHeaders
 * widens the visited interval to day bounds in the current calendar's zone, loads stored headers
 * for every changed album plus all slice albums in one query, and builds a header factory per
 * album, wrapping slice albums in AlbumSlicer or AlbumCounts. collectChanges diffs each album's
 * stored headers against the factory's intervals into one shared SyncBuckets, and flushChanges
 * writes everything once at the end. setTimeZone or useDefaultTimeZone must be called before
 * processHeaders or timeZone, because the calendar is lateinit.
 */
package ru.yandex.blackwolf.gallery.data.sync

import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider
import ru.yandex.blackwolf.gallery.data.database.Header
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao
import ru.yandex.blackwolf.model.InnerAlbumId
import ru.yandex.blackwolf.model.SliceAlbumId
import ru.yandex.blackwolf.model.AlbumSetsKt
import ru.yandex.blackwolf.utils.CalendarUtils
import ru.yandex.blackwolf.utils.Intervals
import ru.yandex.blackwolf.utils.LongInterval

internal class HeadersProcessor @Inject constructor(
    private val provider: GalleryDataProvider,
    private val dao: MediaItemDao
) {
    private lateinit var calendar: Calendar
    val timeZone get() = calendar.timeZone

    private fun collectChanges(
        existed: List<Header>,
        visitedInterval: LongInterval,
        headerFactory: AlbumHeaderFactory,
        changes: SyncBuckets
    ) {
        // Headers are matched to expected intervals by interval equality, so a stored header whose
        // bounds shifted goes through the irrelevant path while its new interval is handled as an
        // add.
        val expectedAlbumIntervals = headerFactory.intervals
        val existedByInterval = existed.associateBy { it.getInterval() }
        val toAdd = expectedAlbumIntervals.filter { it !in existedByInterval }
        val existedRelevant = existed.filter { it.getInterval() in expectedAlbumIntervals }
        val existedIrrelevant = existed.filter { it.getInterval() !in expectedAlbumIntervals }

        // New intervals become inserts only when the built header has a positive count; empty
        // intervals produce no row.
        toAdd.map(headerFactory::buildHeader)
            .filter { it.count > 0 }
            .forEach(changes.addedItems::add)
        // Stored headers on an expected interval are rebuilt over that interval: a count of zero
        // or less queues the row in changedItems, which flushChanges deletes; a differing rebuilt
        // header goes to removedItems, which flushChanges updates; an equal one is left alone.
        existedRelevant.mapNotNull { header ->
            val actualHeader = headerFactory.buildHeader(header, header.getInterval())
            if (actualHeader.count <= 0) {
                changes.changedItems += header
                null
            } else if (header != actualHeader) {
                actualHeader
            } else null
        }.also(changes.removedItems::addAll)
        // Stored headers whose interval is no longer expected keep only the part outside the given
        // interval, and the start check wins when a header sticks out on both sides. Example:
        // header 100..500 with interval 300..1000 is rebuilt over 100..299; a header wholly inside
        // is deleted.
        existedIrrelevant.mapNotNull {
            val interval = when {
                it.startTime < visitedInterval.start -> Intervals.intervalOf(
                    it.startTime,
                    visitedInterval.start - 1
                )
                it.endTime > visitedInterval.end -> Intervals.intervalOf(
                    visitedInterval.end + 1,
                    it.endTime
                )
                else -> null
            }
            if (interval != null) {
                val updatedHeader = headerFactory.buildHeader(it, interval)
                if (updatedHeader.count <= 0) {
                    changes.changedItems += it
                    null
                } else if (it != updatedHeader) {
                    updatedHeader
                } else null
            } else {
                changes.changedItems += it
                null
            }
        }.also(changes.removedItems::addAll)
    }

    /**
     * changedItems are deleted, removedItems updated and addedItems inserted, each DAO call
     * skipped when its list is empty.
     */
    private fun flushChanges(changes: SyncBuckets) {
        if (changes.changedItems.isNotEmpty()) {
            dao.removeHeaderRows(changes.changedItems)
        }
        if (changes.removedItems.isNotEmpty()) {
            dao.updateHeaderRows(changes.removedItems)
        }
        if (changes.addedItems.isNotEmpty()) {
            dao.insertHeaderRows(changes.addedItems)
        }
        if (DebugFlags.isDebuggable && changes.addedItems.size + changes.changedItems.size + changes.removedItems.size > 0) {
            AppLog.verbose(
                "GalleryHeadersProcessor",
                "Changes flushed: inserted ${changes.addedItems.size}, updated ${changes.removedItems.size}, deleted ${changes.changedItems.size}"
            )
        }
    }

    fun processHeaders(
        data: HeadersData,
        momentIntervals: MomentDaysIntervals?
    ): HeadersProcessingResult {
        val changes = SyncBuckets()
        val visitedIntervalFrom = data.visitedInterval.start
        val visitedIntervalTo = data.visitedInterval.end
        // Widens the range to the day bounds CalendarUtils computes in this calendar's zone;
        // coerceAtMost and coerceAtLeast make sure the range only grows, never shrinks.
        val from = visitedIntervalFrom.coerceAtMost(
            CalendarUtils.moveToDayStart(
                calendar,
                visitedIntervalFrom
            )
        )
        val to = visitedIntervalTo.coerceAtLeast(CalendarUtils.moveToDayEnd(calendar, visitedIntervalTo))
        val enlargedInterval = Intervals.intervalOf(from, to)
        // Slice albums are processed on every call, even without entries in timesChanges; the set
        // union lists an album once if it appears in both.
        val albumsToUpdate = data.timesChanges.keys + AlbumSetsKt.getSliceAlbumIds()
        // Lazy, so the slice interval query runs only when some slice album gets an AlbumSlicer,
        // which happens when momentIntervals is null, and at most once for all of them.
        val generationResult = lazy { provider.getSliceAlbumIntervalTimes(enlargedInterval) }
        val dbHeadersByAlbum = groupItemsByAlbum(enlargedInterval, albumsToUpdate)
        for (id in albumsToUpdate) {
            val existed = dbHeadersByAlbum[id].orEmpty()
            // Albums without recorded changes, such as slice albums added by the union above, get
            // StateBundle.empty.
            val times = data.timesChanges[id] ?: StateBundle.empty
            val headerFactory = AlbumSyncTimeline(
                id,
                provider,
                times,
                data.visitedInterval,
                enlargedInterval,
                calendar
            ).run {
                when (id) {
                    !is SliceAlbumId -> this
                    else -> {
                        when (momentIntervals) {
                            null -> AlbumSlicer(id, provider, TimeRange(generationResult.value), this)
                            else -> AlbumCounts(id, momentIntervals, provider, this)
                        }
                    }
                }
            }

            // The enlarged interval, not the raw visited one, decides which parts of out-of-range
            // headers are kept.
            collectChanges(existed, enlargedInterval, headerFactory, changes)
        }
        flushChanges(changes)
        // Reports the size of the slice interval query only if the lazy value was computed,
        // otherwise null.
        return HeadersProcessingResult(if (generationResult.isInitialized()) generationResult.value.size else null)
    }

    fun useDefaultTimeZone() {
        setTimeZone(TimeZone.getDefault())
    }

    fun setTimeZone(tz: TimeZone) {
        calendar = Calendar.getInstance(tz)
    }

    /**
     * One DAO call fetches stored headers of all target albums within the enlarged interval,
     * grouped by album id; an empty album set returns an empty map without querying.
     */
    private fun groupItemsByAlbum(
        enlargedInterval: LongInterval,
        albumsToUpdate: Set<InnerAlbumId>
    ) = if (albumsToUpdate.isNotEmpty()) {
        dao.getAlbumMediaRows(
            albumsToUpdate,
            enlargedInterval.start,
            enlargedInterval.end
        ).groupBy { it.albumId }
    } else {
        emptyMap()
    }

    private companion object {
        /**
         * Interval key for matching stored headers against the factory's expected intervals.
         */
        private fun Header.getInterval() = Intervals.intervalOf(startTime, endTime)
    }
}
