package ru.yandex.blackwolf.gallery.data.sync

import ru.yandex.blackwolf.gallery.data.database.HeaderCounts
import ru.yandex.blackwolf.utils.LongInterval

/**
 * Набор id для всех видов медиа вместе и по-отдельности.
 */
class SyncBundle(private val types: MediaTypeTriple<IdList?>) {
    val sliceCounter = MergedRanges(types.all.filterNotNull())

    /**
     * Вернуть измеритель для фильтрации по определенному типу медиа.
     *
     * @param mediaType тип медиа
     */
    fun getType(mediaType: String): IdList {
        // An unknown media type measures as zero.
        return types.forMediaType(mediaType) ?: IdList.EMPTY
    }

    /**
     * Removes the ids inside the interval from each count, e.g. images 10 with 3 image ids inside
     * gives 7.
     */
    fun applyInterval(current: HeaderCounts, interval: LongInterval): HeaderCounts {
        return HeaderCounts(
            current.images - this.getType("image").measure(interval),
            current.videos - this.getType("video").measure(interval),
            current.total - this.sliceCounter.measure(interval)
        )
    }
}
