/*
 * Finds media that still lack a preview of a given type and records downloaded previews. A preview
 * counts as present when Previews has a row of that type that matches the item's eTag or, for
 * items without a server eTag, its mediaStoreId and mimeType. Items are read in descending time
 * order from one of three sources: the merged album query, MediaItems alone, or moment item rows
 * absent from MediaItems. The last two are paged by a key that excludes rows ordered at or after
 * it.
 */
package ru.yandex.blackwolf.gallery.data.database

import androidx.sqlite.db.SimpleSQLiteQuery
import javax.inject.Inject
import ru.yandex.blackwolf.model.PhotosliceAlbumId

class PreviewsQueries @Inject constructor(
    private val queriesDao: GalleryDao,
    private val requestsHelper: SqlRequestsHelper,
    private val previewsDaoInternal: MediaDownloadDao,
) {

    /**
     * The album query takes its first limit rows before the preview filter runs, so fewer than
     * limit items can come back even when older unpreviewed items exist.
     */
    fun getUnpreviewedItems(previewType: Int,
                            albumFrom: Long, albumTo: Long, limit: Int): List<PreviewData> {
        val sql = """
            SELECT
                serverETag,
                mediaStoreId,
                mimeType,
                serverPath
            FROM (${buildAlbumItemsSql(albumFrom, albumTo, limit)}) r
            WHERE ${notPreviewedCondition(previewType)}
        """
        return queriesDao.selectDeletedItems(SimpleSQLiteQuery(sql))
    }

    /**
     * Keyset paging on (photosliceTime, mediaStoreId) descending: for a key of time 500 and id 7,
     * rows at time 499, or at time 500 with id 6, qualify, but id 7 does not. Only MediaItems rows
     * are read, and uploadPath serves as serverPath.
     */
    fun getItemsBeforeKey(previewType: Int, beforeKey: MediaStoreKey, limit: Int): List<PreviewDataWithTime> {
        val sql = """
            SELECT
                serverETag,
                mediaStoreId,
                mimeType,
                uploadPath AS serverPath,
                photosliceTime
            FROM MediaItems r
            WHERE
                (photosliceTime < ${beforeKey.eTime}
                OR (photosliceTime = ${beforeKey.eTime} AND mediaStoreId < ${beforeKey.mediaStoreId}))
                AND ${notPreviewedCondition(previewType)}
            ORDER BY photosliceTime DESC, mediaStoreId DESC
            LIMIT $limit
        """
        return queriesDao.selectMediaFiles(SimpleSQLiteQuery(sql))
    }

    /**
     * Skips rows whose ETAG also appears as a MediaItems serverETag. Among rows that share an
     * ETAG, only the one with the highest syncId is kept.
     */
    fun getUnpreviewedItemsBeforeKey(previewType: Int, beforeKey: MomentItemsKey, limit: Int): List<PreviewDataWithTime> {
        val diskTable = requestsHelper.momentItemsTable
        val sql = """
            SELECT
                ETAG as serverETag,
                NULL AS mediaStoreId,
                MIME_TYPE as mimeType,
                PARENT || '/' || NAME as serverPath,
                PHOTOSLICE_TIME as photosliceTime
            FROM $diskTable m
            WHERE
                ${beforeKeyCondition(beforeKey)}
                AND NOT EXISTS (SELECT 1 FROM $diskTable WHERE ETAG = m.ETAG AND syncId > m.syncId LIMIT 1)
                AND NOT EXISTS (SELECT 1 FROM MediaItems WHERE serverETag = ETAG LIMIT 1)
                AND NOT EXISTS (SELECT 1 FROM Previews WHERE type = $previewType AND eTag = m.ETAG LIMIT 1)
            ORDER BY PHOTOSLICE_TIME DESC, ETAG DESC
            LIMIT $limit
        """
        // The eTag is bound only when present, which matches the single placeholder that
        // beforeKeyCondition emits in that case.
        val args: Array<Any>? = beforeKey.eTag?.let { arrayOf<Any>(it) }
        return queriesDao.selectMediaFiles(SimpleSQLiteQuery(sql, args))
    }

    fun clearPreviews() =
            previewsDaoInternal.clear()

    /**
     * Previews are mapped lazily and inserted 500 at a time; an empty list makes no insert call.
     */
    fun insertPreviews(previews: List<TypedPreviewData>) {
        for (chunk in previews.asSequence()
                .map { DownloadedPreview(eTag = it.eTag, mediaStoreId = it.mediaStoreId, mimeType = it.mimeType, type = it.type) }
                .chunked(500)) {
            previewsDaoInternal.insert(chunk)
        }
    }

    /**
     * Reads the photoslice album from offset zero.
     */
    private fun buildAlbumItemsSql(albumFrom: Long, albumTo: Long, limit: Int): String {
        val condition = SliceItemsCondition(PhotosliceAlbumId, albumFrom, albumTo)
        return requestsHelper.buildItemsQuery(condition, 0, limit)
    }

    /**
     * The enclosing subquery must be aliased r. An item with a serverETag matches by eTag only,
     * and one without a serverETag matches by mediaStoreId and mimeType together.
     */
    private fun notPreviewedCondition(previewType: Int) = """
            NOT EXISTS (SELECT 1 FROM Previews WHERE type = $previewType AND
            (eTag = r.serverETag OR (mediaStoreId = r.mediaStoreId AND mimeType = r.mimeType AND r.serverETag IS NULL)) LIMIT 1)
            """

    /**
     * With an eTag the bound is strict on (time, ETAG): for key time 500 and eTag 'b', a row at
     * 500 with 'a' qualifies but 'b' does not. Without an eTag, every row at time 500 is included.
     */
    private fun beforeKeyCondition(beforeKey: MomentItemsKey): String = if (beforeKey.eTag != null) {
        "(PHOTOSLICE_TIME < ${beforeKey.eTime} OR (PHOTOSLICE_TIME = ${beforeKey.eTime} AND ETAG < ?))"
    } else {
        "PHOTOSLICE_TIME <= ${beforeKey.eTime}"
    }
}
