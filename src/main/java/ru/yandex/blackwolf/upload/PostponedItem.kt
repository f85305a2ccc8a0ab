/*
 * Wraps an upload item with a due time fixed at construction, so a priority queue orders items
 * earliest-due first and callers can ask how much time remains.
 */
package ru.yandex.blackwolf.upload

import android.os.SystemClock

internal class PostponedItem(private val delayMillis: Int, val item: UploadItem) : Comparable<PostponedItem> {
    /**
     * Taken from elapsedRealtime, so the due time does not move when the wall clock changes.
     */
    private val dueTimeMillis = SystemClock.elapsedRealtime() + delayMillis
    fun compareDueTime(other: PostponedItem) = when {
        dueTimeMillis < other.dueTimeMillis -> -1
        dueTimeMillis == other.dueTimeMillis -> 0
        else -> 1
    }

    fun getRemainingMillis() = dueTimeMillis - SystemClock.elapsedRealtime()
    fun isDue() = getRemainingMillis() <= 0

    override fun compareTo(other: PostponedItem) = compareDueTime(other)
    override fun equals(other: Any?) = this === other ||
        other is PostponedItem &&
        delayMillis == other.delayMillis &&
        item == other.item

    override fun hashCode() = 31 * delayMillis + item.hashCode()
    override fun toString() = "PostponedItem(duration=$delayMillis, item=$item)"
}
