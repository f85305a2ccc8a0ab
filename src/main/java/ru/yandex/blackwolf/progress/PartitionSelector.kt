package ru.yandex.blackwolf.progress

import ru.yandex.blackwolf.routers.PartitionRouter

/**
 * Remembers the order in which the bottom partitions were selected, so that back goes to the one
 * selected before the current.
 */
class PartitionSelector(private val router: PartitionRouter) {
    private val history = ArrayList<Int>()

    fun selectPartition(key: Int) {
        history.remove(key)
        history.add(key)
    }

    /** Opens the partition selected before the current one; false when there is none. */
    fun restorePreviousPartition(): Boolean {
        if (history.size < 2) {
            return false
        }
        history.removeAt(history.size - 1)
        router.openPartition(history.last())
        return true
    }
}
