/*
 * Pages through one album's preview rows from the database. It starts from the maximum key and
 * asks for up to 50 items before a given key on each query.
 */
package ru.yandex.blackwolf.photoslice

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import ru.yandex.blackwolf.gallery.data.database.MediaStoreKey
import ru.yandex.blackwolf.gallery.data.database.PreviewDataWithTime
import ru.yandex.blackwolf.gallery.data.database.PreviewsQueries
import ru.yandex.blackwolf.utils.PagedIterator

@AutoFactory
internal class PreviewsPageLoader(@Provided private val previewsDao: PreviewsQueries,
                                  private val albumId: Int) :
    PagedIterator<PreviewDataWithTime, MediaStoreKey>(MediaStoreKey.getMaxKey()) {

    override fun keyOf(item: PreviewDataWithTime): MediaStoreKey {
        // The key pairs photosliceTime with mediaStoreId. The non-null assertion throws for any
        // item without a media store id.
        return MediaStoreKey(item.photosliceTime, item.mediaStoreId!!)
    }

    override fun loadPage(key: MediaStoreKey): List<PreviewDataWithTime> {
        // Returns at most 50 rows of this album lying before key.
        return previewsDao.getItemsBeforeKey(albumId, key, 50)
    }
}
