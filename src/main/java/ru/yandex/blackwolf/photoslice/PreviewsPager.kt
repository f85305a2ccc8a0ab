/*
 * Pages through the unpreviewed items of one source type, 50 per page, starting from the maximum
 * key. Each next page is requested with a key built from the previous last item's photoslice time
 * and server ETag, and the DAO query decides which items come after that key.
 */
package ru.yandex.blackwolf.photoslice

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import ru.yandex.blackwolf.gallery.data.database.MomentItemsKey
import ru.yandex.blackwolf.gallery.data.database.PreviewDataWithTime
import ru.yandex.blackwolf.gallery.data.database.PreviewsQueries
import ru.yandex.blackwolf.utils.PagedIterator

@AutoFactory
internal class PreviewsPager(
    @Provided private val previewsDao: PreviewsQueries,
    private val sourceType: Int
) : PagedIterator<PreviewDataWithTime, MomentItemsKey>(MomentItemsKey.getMaxKey()) {

    override fun loadPage(key: MomentItemsKey): List<PreviewDataWithTime> {
        return previewsDao.getUnpreviewedItemsBeforeKey(sourceType, key, 50)
    }

    override fun keyOf(lastItem: PreviewDataWithTime): MomentItemsKey {
        return MomentItemsKey(lastItem.photosliceTime, lastItem.serverETag)
    }
}
