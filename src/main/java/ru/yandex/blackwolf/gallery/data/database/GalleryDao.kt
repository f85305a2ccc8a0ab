/*
 * Declares raw-query entry points: each abstract method takes a prebuilt SupportSQLiteQuery and
 * maps its result rows to one specific type. Callers build the SQL themselves and must pick the
 * method whose return type matches the selected columns.
 */
package ru.yandex.blackwolf.gallery.data.database

import androidx.sqlite.db.SupportSQLiteQuery
import ru.yandex.blackwolf.model.GeoAlbumId

abstract class GalleryDao {
    // Runs the statement and drops the returned count.
    fun execute(query: SupportSQLiteQuery) {
        countItems(query)
    }

    abstract fun selectString(query: SupportSQLiteQuery): String?

    abstract fun selectIds(query: SupportSQLiteQuery): List<Long>

    /**
     * Also the path execute uses for statements whose result is not needed.
     */
    abstract fun countItems(query: SupportSQLiteQuery): Int

    /**
     * Non-nullable single-object return, unlike the list-returning methods.
     */
    abstract fun selectServerKey(query: SupportSQLiteQuery): GeoAlbumCoverItem

    abstract fun selectResultRows(query: SupportSQLiteQuery): List<GeoAlbumInfo>

    abstract fun selectGeoAlbumIds(query: SupportSQLiteQuery): List<GeoAlbumId>

    abstract fun selectDeletedItems(query: SupportSQLiteQuery): List<PreviewData>

    abstract fun selectMediaFiles(query: SupportSQLiteQuery): List<PreviewDataWithTime>

    abstract fun selectFolders(query: SupportSQLiteQuery): List<PhotosliceItemData>

    abstract fun selectThumbnails(query: SupportSQLiteQuery): List<MomentItemInfo>

    abstract fun selectPreviews(query: SupportSQLiteQuery): List<MomentGeoInfo>

    /**
     * Like selectServerKey, returns a single non-nullable object.
     */
    abstract fun selectAlbumRecord(query: SupportSQLiteQuery): AlbumRecord

    abstract fun selectMediaHeaders(query: SupportSQLiteQuery): List<HeaderStartAndCounts>

    abstract fun selectAlbumSummary(query: SupportSQLiteQuery): HeaderCounts

    abstract fun selectAlbumItemRefs(query: SupportSQLiteQuery): List<AlbumItemRef>
}
