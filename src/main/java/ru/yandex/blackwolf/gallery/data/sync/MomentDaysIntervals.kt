/*
 * Long intervals held in groups.
 */
package ru.yandex.blackwolf.gallery.data.sync

import ru.yandex.blackwolf.utils.LongInterval

data class MomentDaysIntervals(
    val splitByTzOffsets: List<List<LongInterval>>
) {
    /**
     * Yields every interval lazily, group by group, in order.
     */
    fun flatten(): Sequence<LongInterval> = splitByTzOffsets.asSequence().flatten()
}
