package ru.yandex.blackwolf.feed

/**
 * With keys A, A, B and size 3 the result is A, B, A. Postponed items are used only if fewer than
 * size items were picked. Lists of two or fewer items keep their order.
 */
fun <T, K> List<T>.takeFirstWithoutSequences(size: Int, selector: (T) -> K): List<T> {
    if (this.size <= 2) {
        return take(size)
    }
    val pick = mutableListOf<T>()
    val lastResorts = mutableListOf<T>()
    for (item in this) {
        if (pick.size == size) {
            return pick
        }
        // Items repeating the key of the last picked one are postponed to the end
        if (selector(item) == pick.lastOrNull()?.let(selector)) {
            lastResorts.add(item)
        } else {
            pick.add(item)
        }
    }
    return (pick + lastResorts).take(size)
}
