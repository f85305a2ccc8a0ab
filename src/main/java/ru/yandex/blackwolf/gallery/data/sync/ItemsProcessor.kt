package ru.yandex.blackwolf.gallery.data.sync

import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao
import ru.yandex.blackwolf.gallery.data.database.MediaItemModel
import ru.yandex.blackwolf.gallery.data.database.MediaStoreKey
import ru.yandex.blackwolf.model.InnerAlbumId
import ru.yandex.blackwolf.util.MediaTypes
import ru.yandex.blackwolf.utils.Intervals

/**
 * Walks media items page by page down from the max key and turns each page into a header
 * interval plus per-album id changes.
 */
class ItemsProcessor @Inject constructor(
    private val dao: MediaItemDao,
    private val dataProvider: GalleryDataProvider
) : SyncListener<Unit> {

    private lateinit var currentKey: MediaStoreKey

    override fun accept(item: Unit): Boolean {
        currentKey = MediaStoreKey.getMaxKey()
        return true
    }

    override fun isDone(): Boolean = currentKey != MediaStoreKey.getMinKey()

    override fun obtain(count: Int, time: Long?): ItemsProcessingResult {
        // A null time means the page has no lower time bound.
        val bottomBound = time ?: Long.MIN_VALUE
        val items = dao.getItemsBefore(currentKey, bottomBound, count)

        val flushed = dataProvider.processUpdates(items)
        // Only entries with a non-null changed count as flushed; the count is used for the debug
        // log alone.
        val flushedCount = flushed.count { it.changed != null }
        if (DebugFlags.isDebuggable && flushedCount > 0) {
            AppLog.v("PhotosliceSyncer", "Flushed $flushedCount updates")
        }
        val lastItem = items.lastOrNull()
        val nextKey = when {
            lastItem != null -> MediaStoreKey(lastItem.photosliceTime!!, lastItem.mediaStoreId)
            // With no items left but a bound given, the next key drops to just under that bound,
            // with the largest id.
            time != null -> MediaStoreKey(time - 1, Long.MAX_VALUE)
            else -> MediaStoreKey.getMinKey()
        }
        // Taken from the key before it is replaced, so the interval spans exactly the page just
        // read.
        val interval = Intervals.intervalOf(nextKey.eTime, currentKey.eTime)
        val updates: MutableMap<InnerAlbumId, MediaStateCache> = hashMapOf()
        flushed.forEach {
            val old = it.source
            val new = it.changed ?: it.source
            // The albums can differ only when changed is non-null, because new falls back to
            // source; so changed!! below holds.
            if (old.albums != new.albums) {
                updates.collectUpdates(it.source) { state, value ->
                    state.updatedIds.add(value)
                }
                updates.collectUpdates(it.changed!!) { state, value ->
                    state.removedIds.add(value)
                }
            } else {
                updates.collectUpdates(it.source) { state, value ->
                    state.addedIds.add(value)
                }
            }
        }
        // Must follow the interval computation, which still needs the old key.
        currentKey = nextKey
        val headerData = HeadersData(interval, updates.mapValues { it.value.toBundle() })
        return ItemsProcessingResult(headerData, items.count())
    }

    /**
     * Adds the item's photosliceTime to the state of its media type in every album it belongs to,
     * creating the album entry on first use.
     */
    private fun MutableMap<InnerAlbumId, MediaStateCache>.collectUpdates(
        item: MediaItemModel,
        action: (SyncChanges, Long) -> Unit
    ) {
        item.albums.forEach { albumId ->
            val state = getOrPut(albumId) { MediaStateCache() }.getState(MediaTypes.getTypeCategory(item.mimeType))
            action(state, item.photosliceTime!!)
        }
    }
}
