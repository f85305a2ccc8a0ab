/*
 * Counts the elements of an ascending-sorted list that fall inside a closed range, using two
 * binary searches; on an unsorted list the counts are meaningless.
 */
package ru.yandex.blackwolf.gallery.utils

object BinarySearchUtils {

    /**
     * Example: for [1, 3, 3, 5] and range 3..4, lowerBound gives 1 and upperBound gives 3, so the
     * count is 2.
     */
    fun <T : Comparable<T>> countInRange(list: List<T>, range: ClosedRange<T>): Int {
        val lowIdx = lowerBound(list, range.start)
        val highIdx = upperBound(list, range.endInclusive)
        // A range whose start exceeds its end can give an upper index below the lower one, so the
        // difference is clamped to 0.
        return (highIdx - lowIdx).coerceAtLeast(0)
    }

    // First index whose element is not less than value, or the list size.
    fun <T : Comparable<T>> lowerBound(list: List<T>, value: T): Int {
        var left: Int
        var right: Int
        left = 0
        right = list.size - 1
        var firstGreaterEqual = list.size
        while (left <= right) {
            // This midpoint form cannot overflow the way left + right can; an empty list skips the
            // loop and returns 0.
            val mid: Int = left + (right - left) / 2
            val midValue = list[mid]
            if (midValue >= value) {
                firstGreaterEqual = mid
                right = mid - 1
            } else {
                left = mid + 1
            }
        }
        return firstGreaterEqual
    }

    // First index whose element is greater than value, or the list size.
    fun <T : Comparable<T>> upperBound(list: List<T>, value: T): Int {
        var left: Int
        var right: Int
        left = 0
        right = list.size - 1
        var firstGreater = list.size
        while (left <= right) {
            val mid: Int = left + (right - left) / 2
            val midValue = list[mid]
            if (midValue > value) {
                firstGreater = mid
                right = mid - 1
            } else {
                left = mid + 1
            }
        }
        return firstGreater
    }
}
