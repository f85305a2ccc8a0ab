/*
 * Builds album Header rows for time intervals. Subclasses supply the intervals and count the
 * total, images and videos inside each one. The two buildHeader variants wrap those counts with
 * the album id and the interval bounds. One creates a header with no id; the other keeps an
 * existing header's id, so the result can replace that header.
 */
package ru.yandex.blackwolf.gallery.data.sync

import ru.yandex.blackwolf.gallery.data.database.Header
import ru.yandex.blackwolf.gallery.data.database.HeaderCounts
import ru.yandex.blackwolf.model.InnerAlbumId
import ru.yandex.blackwolf.utils.LongInterval

internal abstract class AlbumHeaderFactory(open val albumId: InnerAlbumId) {
    abstract val intervals: Set<LongInterval>
    abstract fun computeBounds(interval: LongInterval): HeaderCounts
    abstract fun computeBounds(header: Header, interval: LongInterval): HeaderCounts

    fun buildHeader(interval: LongInterval): Header {
        val counts = computeBounds(interval)

        return Header(
            null,
            albumId,
            interval.start,
            interval.end,
            counts.total,
            counts.images,
            counts.videos
        )
    }

    fun buildHeader(header: Header, interval: LongInterval): Header {
        val counts = computeBounds(header, interval)

        return Header(
            header.id,
            albumId,
            interval.start,
            interval.end,
            counts.total,
            counts.images,
            counts.videos
        )
    }
}
