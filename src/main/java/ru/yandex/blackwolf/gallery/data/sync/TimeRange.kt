/*
 * Tells whether a time in the list falls inside an interval: the time at the lower-bound index for
 * start must exist and not exceed end.
 */
package ru.yandex.blackwolf.gallery.data.sync

import ru.yandex.blackwolf.gallery.utils.BinarySearchUtils
import ru.yandex.blackwolf.utils.LongInterval

internal class TimeRange(val times: List<Long>) {
    fun hasTimeIn(interval: LongInterval): Boolean {
        val id = BinarySearchUtils.lowerBound(times, interval.start)
        return id < times.size && times[id] <= interval.end
    }
}
