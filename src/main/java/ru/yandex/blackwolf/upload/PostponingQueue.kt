/*
 * Hands out upload items in list order, but the postpone callback can defer an item by some
 * milliseconds. Deferred items wait in a heap ordered by due time and are retried when due, ahead
 * of fresh list items.
 */
package ru.yandex.blackwolf.upload

import android.os.SystemClock
import java.util.PriorityQueue
import kotlin.math.max
import kotlin.math.min

class PostponingQueue(queueItems: List<UploadItem>,
                      private val postpone: (item: UploadItem) -> Int?,
                      private val isTimeToStop: () -> Boolean,
                      private val stopCheckIntervalMillis: Long) {
    private val queueIterator = queueItems.iterator()
    private val postponedItems = PriorityQueue<PostponedItem>()

    fun next(): UploadItem? {
        while (true) {
            if (!queueIterator.hasNext() && postponedItems.isEmpty()) return null
            if (isTimeToStop()) return null

            val item = when {
                postponedItems.peek()?.isDue() == true -> postponedItems.poll().item
                queueIterator.hasNext() -> queueIterator.next()
                else -> null
            }
            if (item != null) {
                when (val delay = postpone(item)?.takeIf { it > 0 }) {
                    null -> return item
                    else -> postponedItems.offer(PostponedItem(delay, item))
                }
            }

            // Reaching this line means the heap is non-empty, so peek is not null. The nap is
            // capped by stopCheckIntervalMillis so isTimeToStop is polled again soon.
            SystemClock.sleep(min(stopCheckIntervalMillis, max(postponedItems.peek().getRemainingMillis(), 0L)))
        }
    }

    fun getPostponedIds() = postponedItems.map { it.item.id }
}
