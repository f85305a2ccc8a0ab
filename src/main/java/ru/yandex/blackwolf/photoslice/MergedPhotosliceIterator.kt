/*
 * Merges local and remote preview streams into one lazy iterator, ordered newest photosliceTime
 * first. Each entry is turned into TypedPreviewData tagged with limit.
 */
package ru.yandex.blackwolf.photoslice

import com.google.common.collect.Iterators
import ru.yandex.blackwolf.gallery.data.database.PreviewDataWithTime
import ru.yandex.blackwolf.gallery.data.database.TypedPreviewData
import ru.yandex.blackwolf.utils.assertNotMainThread

abstract class MergedPhotosliceIterator(private val localIterators: PreviewsPageLoaderFactory,
                                        private val remoteIterators: PhotosliceReader,
                                        cameraFilter: Int) : BasePhotosliceIterator(cameraFilter) {

    /**
     * Guava's mergeSorted expects each input to be sorted already by this descending order;
     * otherwise the merged order is not guaranteed.
     */
    private val comparator: Comparator<PreviewDataWithTime> = compareByDescending { it.photosliceTime }

    override fun createIterator(): Iterator<TypedPreviewData> {
        assertNotMainThread()
        val localIterator = localIterators.create(limit)
        val remoteIterator = remoteIterators.createPager(limit)
        // At each step the merge takes whichever head has the later time. Local times 5,3 and
        // remote time 4 therefore yield 5,4,3.
        val mergedIterator = Iterators.mergeSorted(
            listOf(localIterator, remoteIterator),
            comparator)
        return mergedIterator.asSequence()
            .map { TypedPreviewData(limit, it.serverETag, it.serverPath, it.mediaStoreId, it
                .mimeType) }
            .iterator()
    }
}
