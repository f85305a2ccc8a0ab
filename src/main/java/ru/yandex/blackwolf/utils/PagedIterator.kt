/*
 * Loads pages lazily: each page is requested with the current key, and the next key becomes keyOf
 * the page's last item.
 */
package ru.yandex.blackwolf.utils

abstract internal class PagedIterator<T : Any, K : Any>(private var key: K?) : Iterator<T> {

    private var currentIterator: Iterator<T>? = null

    // Loads the next page once the current one is exhausted
    private fun fetchIterator(): Iterator<T> {
        // An empty page sets key to null and ends iteration, so after pages [1,2] and [3] one more
        // loadPage(3) returns nothing.
        if (key != null && (currentIterator == null || !currentIterator!!.hasNext())) {
            val list: List<T> = loadPage(key!!)
            key = list.lastOrNull()?.let { keyOf(it) }
            currentIterator = list.iterator()
        }
        return currentIterator!!
    }

    abstract fun keyOf(item: T): K
    abstract fun loadPage(pageKey: K): List<T>

    override fun hasNext() = fetchIterator().hasNext()

    override fun next() = fetchIterator().next()
}
