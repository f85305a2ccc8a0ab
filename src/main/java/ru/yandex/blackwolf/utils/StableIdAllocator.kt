/*
 * Gives each position a Long id derived from its item and records the mapping in both directions,
 * so repeated calls for a position return the same id and a clashing id is moved upward until it
 * is free.
 */
package ru.yandex.blackwolf.utils

class StableIdAllocator<T>(private val idSupplier: (T) -> Long, private val collisionHandler: (T, Int, Int, Long) -> Unit) {
    private val idByPosition = LinkedHashMap<Int, Long>()
    private val positionById = LinkedHashMap<Long, Int>()

    fun allocateId(item: T, position: Int): Long {
        // A position keeps its first id, even if a different item is passed for it later.
        idByPosition[position]?.let { return it }

        // Probe successive ids until a free one is found, reporting each collision.
        var id = idSupplier.invoke(item)
        // Example: the supplier yields 5 for the items at positions 0 and 1, so the second call
        // reports (item, 1, 0, 5) and gets 6.
        while (positionById.containsKey(id)) {
            val collidedPosition = positionById[id]!!
            collisionHandler.invoke(item, position, collidedPosition, id)
            id++
        }

        idByPosition[position] = id
        positionById[id] = position
        return id
    }

    fun copy(): StableIdAllocator<T> = StableIdAllocator(idSupplier, collisionHandler)
}
