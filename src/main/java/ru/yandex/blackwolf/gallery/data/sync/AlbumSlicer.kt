/*
 * Supplies interval bounds and counts for a slice album by joining the local timeline with moment
 * times. Its intervals are the local timeline's intervals plus one calendar-day interval for each
 * run of moment times. computeBounds queries the database only for intervals that contain a moment
 * time, and the header overload always queries it.
 */
package ru.yandex.blackwolf.gallery.data.sync

import java.util.HashSet
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider
import ru.yandex.blackwolf.gallery.data.database.Header
import ru.yandex.blackwolf.gallery.data.database.HeaderCounts
import ru.yandex.blackwolf.model.SliceAlbumId
import ru.yandex.blackwolf.utils.CalendarUtils
import ru.yandex.blackwolf.utils.LongInterval

/**
 * Объект, отвечающий за выдачу метаданных фотослайсов [SliceAlbum].
 */
internal class AlbumSlicer(
    albumId: SliceAlbumId,
    private val provider: GalleryDataProvider,
    private val moments: TimeRange,
    private val local: AlbumSyncTimeline
) : AlbumHeaderFactory(albumId) {

    override val intervals: Set<LongInterval>
        get() = HashSet<LongInterval>().apply {
            addAll(local.intervals)
            var lastInterval: LongInterval? = null
            // A time inside the current day interval reuses it, and a later time opens the day
            // containing it. Example: three ascending times on one day and one on the next add two
            // day intervals. The set merges repeats.
            for (time in moments.times) {
                if (lastInterval != null && time > lastInterval!!.end) {
                    lastInterval = null
                }
                if (lastInterval == null) {
                    lastInterval = CalendarUtils.makeDayInterval(local.calendar, time)
                        .also { add(it) }
                }
            }
        }

    /**
     * The header is ignored, so the result comes from the provider however moments fall.
     */
    override fun computeBounds(header: Header, interval: LongInterval): HeaderCounts {
        return queryRecords(interval)
    }

    override fun computeBounds(interval: LongInterval): HeaderCounts {
        // Intervals with no moment time take the local timeline's counts and skip the database
        // query.
        return if (moments.hasTimeIn(interval)) queryRecords(interval) else local.computeBounds(interval)
    }

    private fun queryRecords(interval: LongInterval) = provider.getSliceAlbumInterval(
        albumId as SliceAlbumId,
        interval.start,
        interval.end
    )
}
