/*
 * Wraps a dao range query as one peeking iterator by fetching pages lazily: every peek, next or
 * hasNext first refills the buffer when the current page is spent.
 */
package ru.yandex.blackwolf.gallery.data.sync

import com.google.common.collect.Iterators
import com.google.common.collect.PeekingIterator
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao
import ru.yandex.blackwolf.gallery.data.database.MediaItemModel
import ru.yandex.blackwolf.gallery.data.database.MediaStoreKey

/**
 * Iterates dao query results in pages of at most pageSize items
 */
internal class PagedKeyIterator(
    private val dao: MediaItemDao,
    private val pageSize: Int,
    private val startKey: MediaStoreKey,
    endKey: MediaStoreKey
) :
    PeekingIterator<MediaItemModel> {
    private var currentIterator: PeekingIterator<MediaItemModel>? = null
    private var endKey: MediaStoreKey? = endKey

    private fun ensureBuffer(): PeekingIterator<MediaItemModel> {
        if (endKey != null) {
            val iter = currentIterator
            if (iter == null || !iter.hasNext()) {
                val items = dao.getItemsBetween(startKey, endKey!!, pageSize)
                currentIterator = Iterators.peekingIterator(items.iterator())
                // A full page may have more items behind it, so the bound moves to just past its
                // last item by decrementing the media store id. A short page ends paging and
                // leaves endKey null, so no further queries run. A page of exactly pageSize items
                // costs one extra query, which may come back empty.
                if (items.size >= pageSize) {
                    val last = items.last()
                    endKey = MediaStoreKey(last.eTime, last.mediaStoreId - 1)
                } else {
                    endKey = null
                }
            }
        }
        return currentIterator!!
    }

    override fun peek(): MediaItemModel = ensureBuffer().peek()

    override fun next(): MediaItemModel = ensureBuffer().next()

    override fun hasNext(): Boolean = ensureBuffer().hasNext()

    override fun remove() = ensureBuffer().remove()
}
