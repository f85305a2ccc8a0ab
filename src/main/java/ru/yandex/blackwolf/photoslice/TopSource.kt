/*
 * Yields one iterator of previews for the items the gallery shows first. It asks the gallery
 * provider for sections of the photoslice album and turns them into a time range that covers the
 * first items up to the visible count. It then queries the unpreviewed items in that range and
 * wraps each one as TypedPreviewData.
 */
package ru.yandex.blackwolf.photoslice

import android.content.Context
import android.content.res.Resources
import javax.inject.Inject
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider
import ru.yandex.blackwolf.gallery.data.database.PreviewsQueries
import ru.yandex.blackwolf.gallery.data.database.TypedPreviewData
import ru.yandex.blackwolf.gallery.data.model.Section
import ru.yandex.blackwolf.gallery.data.provider.AlbumItemsFilter
import ru.yandex.blackwolf.gallery.data.provider.AlbumItemsLimits
import ru.yandex.blackwolf.gallery.data.provider.SectionsRequest
import ru.yandex.blackwolf.gallery.utils.GridOptions
import ru.yandex.blackwolf.model.PhotosliceAlbumId
import ru.yandex.blackwolf.utils.Intervals
import ru.yandex.blackwolf.utils.LongInterval

class TopSource @Inject constructor(
    private val context: Context,
    private val resources: Resources,
    private val previewsDao: PreviewsQueries,
    private val galleryDataProvider: GalleryDataProvider
) : BasePhotosliceIterator(1) {
    /**
     * The end is the first section's end time. The start is the start time of the first section
     * whose running total countBefore + count reaches the visible count, or of the last section if
     * none does. For example, sections (0,3) and (3,4) with a count of 5 pick the second section,
     * and an empty list gives Long.MAX_VALUE for both ends.
     */
    private fun computeRange(sections: List<Section>, visibleItemsCount: Int): LongInterval {
        val endTime = sections.firstOrNull()?.endTime ?: Long.MAX_VALUE
        val section = sections.firstOrNull {
            it.countBefore + it.count >= visibleItemsCount
        } ?: sections.lastOrNull()
        val startTime = section?.startTime ?: Long.MAX_VALUE
        return Intervals.intervalOf(startTime, endTime)
    }

    /**
     * Returns the visible row count that GridOptions computes from the configured columns and
     * spacing, not a column count.
     */
    private fun columnCount(): Int {
        val columns = resources.getInteger(R.integer.gallery_column_count)
        val spacing = resources.getDimensionPixelSize(R.dimen.gallery_spacing)
        return GridOptions(context, columns, spacing).visibleRows
    }

    override fun createIterator(): Iterator<TypedPreviewData> {
        val columnCount = columnCount()

        val request = SectionsRequest(
            2,
            AlbumItemsFilter(PhotosliceAlbumId),
            AlbumItemsLimits(columnCount, columnCount)
        )

        val sections = galleryDataProvider.getSections(request)
        val range = computeRange(sections, columnCount)
        val itemsIterator = previewsDao.getUnpreviewedItems(limit,
                range.start, range.end, columnCount)
        val previewsIterator = itemsIterator.asSequence().map {
            TypedPreviewData(limit, it.serverETag, it.serverPath, it.mediaStoreId, it.mimeType)
        }.iterator()
        return previewsIterator
    }
}
