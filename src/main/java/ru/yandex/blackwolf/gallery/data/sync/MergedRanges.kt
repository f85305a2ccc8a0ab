/*
 * Combines several IdLists into one view: measure sums their per-range sizes, and the iterator
 * merges their time streams.
 */
package ru.yandex.blackwolf.gallery.data.sync

import com.google.common.collect.Iterators
import kotlin.comparisons.naturalOrder
import ru.yandex.blackwolf.utils.LongInterval

class MergedRanges(private val items: Collection<IdList>) : SizeEvaluator {
    override fun measure(range: LongInterval): Int {
        return items.sumOf { it.measure(range) }
    }

    /**
     * Assumes each times sequence is ascending; duplicates across lists are kept.
     */
    fun mergedIterator(): Iterator<Long> = Iterators.mergeSorted(
        items.map { it.times.iterator() },
        naturalOrder()
    )

    fun getMinKey(): Long? = items.asSequence().map { it.times.first() }.minOrNull()
    fun getMaxKey(): Long? = items.asSequence().map { it.times.last() }.maxOrNull()
}
