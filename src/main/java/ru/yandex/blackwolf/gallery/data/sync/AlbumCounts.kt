/*
 * Supplies header counts for a slice album from a table of per-interval counts. The table is built
 * once, on first use, and any interval missing from it falls back to the local sync timeline.
 * Moment intervals are grouped by time-zone offset, each group costs one provider query, and the
 * returned items are matched to that group's intervals.
 */
package ru.yandex.blackwolf.gallery.data.sync

import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider
import ru.yandex.blackwolf.gallery.data.database.Header
import ru.yandex.blackwolf.gallery.data.database.HeaderCounts
import ru.yandex.blackwolf.model.InnerAlbumId
import ru.yandex.blackwolf.model.SliceAlbumId
import ru.yandex.blackwolf.utils.LongInterval

/** HeaderCounts provider for a slice album */
internal class AlbumCounts(
    albumId: SliceAlbumId,
    private val momentIntervals: MomentDaysIntervals,
    private val provider: GalleryDataProvider,
    private val local: AlbumSyncTimeline
) : AlbumHeaderFactory(albumId as InnerAlbumId) {
    override val albumId: ru.yandex.blackwolf.model.SliceAlbumId = albumId

    override val intervals: Set<LongInterval>
        get() = local.intervals + momentIntervals.flatten()

    private val counts by lazy { buildCounts() }

    override fun computeBounds(header: Header, interval: LongInterval): HeaderCounts {
        // Only intervals present exactly as keys use the table.
        return counts.getOrElse(interval) { local.computeBounds(header, interval) }
    }

    override fun computeBounds(interval: LongInterval): HeaderCounts {
        return counts.getOrElse(interval) { local.computeBounds(interval) }
    }

    private fun buildCounts(): Map<LongInterval, HeaderCounts> {
        return HashMap<LongInterval, HeaderCounts>().apply {
            // Each group must be non-empty, since first() throws otherwise; a start exactly on a
            // day boundary gives a full day, not zero.
            momentIntervals.splitByTzOffsets.forEach { offsetIntervals ->
                val firstStart = offsetIntervals.first().start
                // Distance from firstStart to the next day boundary; e.g. firstStart = 3h past
                // a day start gives 21h in ms.
                val offset = (SyncPeriods.getOneDayMillis() - (firstStart % SyncPeriods.getOneDayMillis())).toInt()

                // One query spans the whole group, from its first start to its last end.
                val items = provider.getSliceAlbumItems(
                    albumId = albumId,
                    from = offsetIntervals.first().start,
                    to = offsetIntervals.last().end,
                    offset = offset
                )
                // A lone interval takes the first item's counts. Otherwise items match intervals
                // by exact start time, and a missing match or an empty result gives empty counts.
                if (offsetIntervals.size == 1) {
                    put(
                        offsetIntervals.single(),
                        items.firstOrNull()?.counts ?: HeaderCounts.getEmpty()
                    )
                } else {
                    val countsByStart = items.associateBy { it.startTime }
                    offsetIntervals.forEach { interval ->
                        put(interval, countsByStart[interval.start]?.counts ?: HeaderCounts.getEmpty())
                    }
                }
            }
        }
    }
}
