package ru.yandex.blackwolf.gallery.data.database

import androidx.i.a.e_2
import ru.yandex.blackwolf.model.GeoAlbumId

/**
 * Raw-query entry points: every call takes a prebuilt query object and maps its rows to the return
 * type.
 */
abstract class GalleryDao {
    // Runs the statement and drops the returned count.
    fun execute(query: e_2) {
        // The count is discarded, so only the side effects of running the query matter to callers.
        countItems(query)
    }

    abstract fun selectString(query: e_2): String?

    abstract fun selectIds(query: e_2): List<Long>

    abstract fun countItems(query: e_2): Int

    abstract fun selectServerKey(query: e_2): GeoAlbumCoverItem

    abstract fun selectResultRows(query: e_2): List<GeoAlbumInfo>

    abstract fun selectGeoAlbumIds(query: e_2): List<GeoAlbumId>

    abstract fun selectDeletedItems(query: e_2): List<PreviewData>

    abstract fun selectMediaFiles(query: e_2): List<PreviewDataWithTime>

    abstract fun selectFolders(query: e_2): List<PhotosliceItemData>

    abstract fun selectThumbnails(query: e_2): List<MomentItemInfo>

    abstract fun selectPreviews(query: e_2): List<MomentGeoInfo>

    abstract fun selectAlbumRecord(query: e_2): AlbumRecord

    abstract fun selectMediaHeaders(query: e_2): List<HeaderStartAndCounts>

    abstract fun selectAlbumSummary(query: e_2): HeaderCounts

    abstract fun selectAlbumItemRefs(query: e_2): List<AlbumItemRef>
}
