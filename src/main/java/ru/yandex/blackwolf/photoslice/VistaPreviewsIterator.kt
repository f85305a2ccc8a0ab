/*
 * Finds photoslice items that still lack previews, section by section. It requests photoslice
 * album sections with an item limit of columns times rows from resources. For each section, it
 * then queries unpreviewed items within that section's start and end times. The results are
 * wrapped as TypedPreviewData tagged with limit, which is 0 here.
 */
package ru.yandex.blackwolf.photoslice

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
import ru.yandex.blackwolf.model.PhotosliceAlbumId
import ru.yandex.blackwolf.utils.assertNotMainThread

class VistaPreviewsIterator @Inject constructor(private val galleryDataProvider: GalleryDataProvider,
                                                private val previewsDao: PreviewsQueries,
                                                private val resources: Resources) : BasePhotosliceIterator(0) {

    override fun createIterator(): Iterator<TypedPreviewData> {
        assertNotMainThread()
        val itemsLimit = calculateItemsLimit()
        val sectionsRequest = SectionsRequest(1, AlbumItemsFilter(albumId = PhotosliceAlbumId),
            AlbumItemsLimits(null, itemsLimit))
        // flatMap on a sequence is lazy, so each section's database query runs only when iteration
        // reaches that section.
        return galleryDataProvider.getSections(sectionsRequest).asSequence()
            .flatMap { loadPreviews(it, itemsLimit) }.iterator()
    }

    private fun loadPreviews(section: Section, itemsLimit: Int): Sequence<TypedPreviewData> {
        assertNotMainThread()
        // limit is 0 here; it is passed both as the query's first argument and as each preview's
        // type tag.
        return previewsDao.getUnpreviewedItems(limit, section.startTime, section.endTime,
            itemsLimit).asSequence()
            .map { TypedPreviewData(limit, it.serverETag, it.serverPath, it.mediaStoreId, it.mimeType) }
    }

    private fun calculateItemsLimit(): Int {
        // For example, 3 columns by 4 rows gives 12, which caps both each section and each query.
        return resources.getInteger(R.integer.vista_column_count) *
            resources.getInteger(R.integer.vista_column_rows)
    }
}
