/*
 * Builds the set of day-long intervals that an album's headers must cover, and computes the counts
 * for each interval. Day intervals come from every time in three sorted lists held in the shared
 * StateBundle, plus both ends of the headers interval. Counts come from the in-memory state when
 * the interval lies inside the visited range. Otherwise they come from a database query through
 * the provider.
 */
package ru.yandex.blackwolf.gallery.data.sync

import com.google.common.collect.Iterators
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider
import ru.yandex.blackwolf.gallery.data.database.Header
import ru.yandex.blackwolf.gallery.data.database.HeaderCounts
import ru.yandex.blackwolf.model.InnerAlbumId
import ru.yandex.blackwolf.utils.LongInterval
import ru.yandex.blackwolf.utils.Intervals
import ru.yandex.blackwolf.utils.CalendarUtils
import java.util.Calendar

internal class AlbumSyncTimeline(
    albumId: InnerAlbumId,
    private val provider: GalleryDataProvider,
    private val times: StateBundle,
    private val visitedInterval: LongInterval,
    private val headersInterval: LongInterval,
    val calendar: Calendar,
) : AlbumHeaderFactory(albumId) {
    // Day intervals covering every known time plus the bounds of the headers interval.
    override val intervals: Set<LongInterval> get() {
        val res = hashSetOf<LongInterval>()
        var lastSeenInterval: LongInterval? = null
        // The time lists (seen, added and gone) are sorted, so the merged stream is ascending and
        // equal days arrive next to each other.
        Iterators.mergeSorted(
            listOf(times.counter.primary.mergedIterator(), times.counter.secondary.mergedIterator(), times.counter.tertiary.mergedIterator()),
            Comparator.naturalOrder<Long>()
        ).forEach {
            // The stream is ascending, so a time either falls inside the day interval built last
            // or starts a new day. For example, two times on the same morning yield one interval,
            // and the hash set also absorbs any repeats.
            lastSeenInterval?.run {
                if (contains(it)) return@forEach
            }

            lastSeenInterval = CalendarUtils.makeDayInterval(calendar, it)
                .also(res::add)
        }
        // Long.MIN_VALUE and Long.MAX_VALUE mark an open end, so a day interval is added only for
        // a real bound.
        if (headersInterval.start > Long.MIN_VALUE) {
            res.add(CalendarUtils.makeDayInterval(calendar, headersInterval.start))
        }
        if (headersInterval.end < Long.MAX_VALUE) {
            res.add(CalendarUtils.makeDayInterval(calendar, headersInterval.end))
        }
        return res
    }

    override fun computeBounds(header: Header, interval: LongInterval): HeaderCounts {
        // The cached header counts are used only when the header spans exactly the requested
        // interval. Any other span is recomputed from scratch.
        return if (Intervals.intervalOf(header.startTime, header.endTime) == interval) {
            times.applyInterval(HeaderCounts.fromHeader(header), interval)
        } else {
            computeBounds(interval)
        }
    }

    override fun computeBounds(interval: LongInterval): HeaderCounts {
        // Both comparisons are strict, so an interval that touches or passes either edge of the
        // visited range goes to the provider query.
        return if (visitedInterval.start < interval.start && interval.end < visitedInterval.end) {
            times.computeDelta(interval)
        } else {
            provider.getInnerAlbumInterval(albumId, interval.start, interval.end)
        }
    }
}
