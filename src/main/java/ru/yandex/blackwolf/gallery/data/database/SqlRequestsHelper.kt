/*
 * Supplies the current moments table names from the sync controller's database and builds the SQL
 * shared by the item queries. buildColumns gives the MediaItems column list. buildItemsQuery
 * unions that list with moment item rows laid out in the same order, then sorts and pages the
 * combined result.
 */
package ru.yandex.blackwolf.gallery.data.database

import com.yandex.disk.syns.SyncController
import javax.inject.Inject

class SqlRequestsHelper @Inject constructor(private val photosliceSyncStateManager: SyncController) {

    /**
     * Looked up on every access through getReadyTableName, so the name can change between calls.
     */
    val momentsTable: String
        get() = photosliceSyncStateManager.database.getReadyTableName("MOMENTS")

    val momentItemsTable: String
        get() = photosliceSyncStateManager.database.getReadyTableName("MOMENT_ITEMS")

    /**
     * For MediaItems rows, serverPath prefers the parent and name of the moment item with the same
     * eTag and falls back to uploadPath. photosliceTime falls back to eTime, eTag falls back to
     * md5, and diskItemId is NULL.
     */
    fun buildColumns(momentItemsTable: String): String = """
            id, NULL AS diskItemId, mediaStoreId, mimeType, duration, syncStatus, serverETag,
            COALESCE((SELECT PARENT || '/' || NAME FROM $momentItemsTable WHERE ETAG = serverETag LIMIT 1), uploadPath) AS serverPath,
            COALESCE(photosliceTime, eTime) AS photosliceTime, COALESCE(serverETag, md5) AS eTag, mTime
        """

    // Rows of the moment items table are mapped to the same columns as the MediaItems rows
    fun buildItemsQuery(condition: SliceItemsCondition, offset: Int, limit: Int): String {
        val diskTable = momentItemsTable
        // UNION ALL pairs columns by position, so the second select lists its values in the order
        // of buildColumns. ORDER BY, LIMIT and OFFSET apply to the whole union, and the sort ends
        // with eTag to break any remaining ties.
        return """
            SELECT ${buildColumns(diskTable)}
            FROM MediaItems
            WHERE ${condition.buildSelection()}
            UNION ALL
            SELECT NULL AS id, _ID, NULL AS mediaStoreId, MIME_TYPE, NULL as duration,
                6, ETAG, PARENT || '/' || NAME, PHOTOSLICE_TIME, ETAG, LAST_MODIFIED as mTime
            FROM $diskTable m
            WHERE ${condition.buildExcludingMomentSelection(diskTable, "m")}
            ORDER BY photosliceTime DESC, mTime DESC, mediaStoreId DESC, eTag
            LIMIT $limit OFFSET $offset
        """
    }
}
