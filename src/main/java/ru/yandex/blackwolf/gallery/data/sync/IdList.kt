package ru.yandex.blackwolf.gallery.data.sync

import ru.yandex.blackwolf.gallery.utils.BinarySearchUtils
import ru.yandex.blackwolf.utils.LongInterval

/**
 * Класс, который переводит ряд отсортировнных по возрастанию id
 * в [SizeEvaluator] для произвольного отрезка.
 */
class IdList(times: List<Long>) : SizeEvaluator {

    companion object {
        val EMPTY = IdList(listOf())
    }

    /**
     * A sorted copy: the syncers collect times newest first, and later changes to the caller's list
     * cannot shift the counts.
     */
    val times = times.sorted()

    override fun measure(range: LongInterval): Int {
        // The binary search is correct only while times stay ascending.
        return BinarySearchUtils.countInRange(times, range.toRange())
    }
}
