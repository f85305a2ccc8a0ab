/*
 * A singleton set of media store ids for gallery items. Items whose mediaStoreId is null are
 * ignored, and the public add and remove then return null instead of Unit.
 */
package ru.yandex.blackwolf.gallery.data

import javax.inject.Inject
import javax.inject.Singleton
import ru.yandex.blackwolf.ConcurrentSet
import ru.yandex.blackwolf.gallery.data.model.MediaItem

@Singleton
class GallerySource @Inject constructor() : ConcurrentSet<Long>() {

    fun addItemId(item: MediaItem): Unit? {
        return item.mediaStoreId?.let { addItemId(it) }
    }

    private fun addItemId(mediaStoreId: Long) {
        add(mediaStoreId)
    }

    fun removeItemId(item: MediaItem): Unit? {
        return item.mediaStoreId?.let { removeItemId(it) }
    }

    private fun removeItemId(mediaStoreId: Long) {
        remove(mediaStoreId)
    }

    /**
     * The copy is a new instance filled by copyTo, separate from the injected singleton.
     */
    fun createCopy(): GallerySource {
        val copy = GallerySource()
        copyTo(copy)
        return copy
    }
}
