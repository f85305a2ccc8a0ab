/*
 * Builds raw SQL over the DISK and SEARCH_RESULT_ITEMS tables and hands it to three abstract
 * runners that a subclass implements for paged results, counts and plain lists. Paged queries
 * alias columns to PhotosliceDiskItemData field names and keep only non-directory image and video
 * rows. Lookup queries alias columns to DiskItemData names and match rows by name or by the joined
 * parent/name path. Rank queries count the matching rows that satisfy the SortOrders.aliasedOrder
 * condition against one target row.
 */
package ru.yandex.blackwolf.data

import androidx.paging.DataSource
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import ru.yandex.blackwolf.domain.disk.DiskItemData
import ru.yandex.blackwolf.domain.disk.PhotosliceDiskItemData
import ru.yandex.blackwolf.sql.SqlFragments
import ru.yandex.blackwolf.sql.SqlTableHelper
import ru.yandex.blackwolf.utils.SortOrders

/**
 * Data access object for disk items.
 */
abstract class DiskItemDao {

//region photoslice items

    fun getDirectoryItems(
        directory: String,
        filter: String,
        sortOrder: String
    ): DataSource.Factory<Int, PhotosliceDiskItemData> {
        // The escaped filter is bound into the %?% pattern from toLikeClause, so it is matched
        // anywhere inside DISPLAY_NAME_TOLOWER.
        val escapedFilter = SqlTableHelper.escapeLike(filter)
        // id and two unnamed columns are NULL, and syncStatus is the constant 6 for every row.
        // serverPath joins parent and name, e.g. '/photos' and 'a.jpg' give '/photos/a.jpg'.
        // sortOrder is spliced in as SQL text, not bound, so it must already be a valid ORDER BY
        // expression.
        val query = SimpleSQLiteQuery(
            """
        SELECT
            null as id,
            rowid as diskItemId,
            null,
            MIME_TYPE as mimeType,
            null,
            6 as syncStatus,
            ETAG as serverETag,
            PARENT || '/' || NAME as serverPath,
            PHOTOSLICE_TIME as photosliceTime,
            DISPLAY_NAME as displayName,
            LAST_MODIFIED as lastModified,
            IS_DIR as isDir,
            MPFS_FILE_ID as mpfsFileId,
            HAS_THUMBNAIL as hasThumbnail,
            ASPECT_RATIO as aspectRatio,
            MEDIA_TYPE as mediaType,
            READONLY as readOnly,
            OFFLINE_MARK as offline,
            SHARED as shared,
            PUBLIC_URL as publicUrl,
            SIZE as size,
            ETAG_LOCAL as eTagLocal
        FROM DISK
        WHERE
            PARENT = ?
            AND DISPLAY_NAME_TOLOWER ${SqlTableHelper.toLikeClause("%?%")}
            AND IS_DIR = 0
            AND MEDIA_TYPE IN ('video','image')
        ORDER BY $sortOrder
        """,
            arrayOf(directory, escapedFilter)
        )
        // This method only builds the SQL. The subclass turns it into a paged source.
        return queryPagedItems(query)
    }

    /**
     * Same projection and filters as getDirectoryItems, but it selects rows with OFFLINE_MARK = 1
     * under any parent instead of one directory, so only the filter is bound.
     */
    fun getOfflineItems(
        filter: String,
        sortOrder: String
    ): DataSource.Factory<Int, PhotosliceDiskItemData> {
        val escapedFilter = SqlTableHelper.escapeLike(filter)
        val query = SimpleSQLiteQuery(
            """
        SELECT
            null as id,
            rowid as diskItemId,
            null,
            MIME_TYPE as mimeType,
            null,
            6 as syncStatus,
            ETAG as serverETag,
            PARENT || '/' || NAME as serverPath,
            PHOTOSLICE_TIME as photosliceTime,
            DISPLAY_NAME as displayName,
            LAST_MODIFIED as lastModified,
            IS_DIR as isDir,
            MPFS_FILE_ID as mpfsFileId,
            HAS_THUMBNAIL as hasThumbnail,
            ASPECT_RATIO as aspectRatio,
            MEDIA_TYPE as mediaType,
            READONLY as readOnly,
            OFFLINE_MARK as offline,
            SHARED as shared,
            PUBLIC_URL as publicUrl,
            SIZE as size,
            ETAG_LOCAL as eTagLocal
        FROM DISK
        WHERE
            OFFLINE_MARK = 1
            AND DISPLAY_NAME_TOLOWER ${SqlTableHelper.toLikeClause("%?%")}
            AND IS_DIR = 0
            AND MEDIA_TYPE IN ('video','image')
        ORDER BY $sortOrder
        """,
            arrayOf(escapedFilter)
        )
        return queryPagedItems(query)
    }

    /**
     * Lists non-directory images and videos from SEARCH_RESULT_ITEMS in _id order. It uses the
     * same projection as the DISK queries but has no name filter and no bound arguments.
     */
    fun getSearchResultItems(): DataSource.Factory<Int, PhotosliceDiskItemData> {
        val query = SimpleSQLiteQuery(
            """
        SELECT
            null as id,
            rowid as diskItemId,
            null,
            MIME_TYPE as mimeType,
            null,
            6 as syncStatus,
            ETAG as serverETag,
            PARENT || '/' || NAME as serverPath,
            PHOTOSLICE_TIME as photosliceTime,
            DISPLAY_NAME as displayName,
            LAST_MODIFIED as lastModified,
            IS_DIR as isDir,
            MPFS_FILE_ID as mpfsFileId,
            HAS_THUMBNAIL as hasThumbnail,
            ASPECT_RATIO as aspectRatio,
            MEDIA_TYPE as mediaType,
            READONLY as readOnly,
            OFFLINE_MARK as offline,
            SHARED as shared,
            PUBLIC_URL as publicUrl,
            SIZE as size,
            ETAG_LOCAL as eTagLocal
        FROM SEARCH_RESULT_ITEMS
        WHERE
            IS_DIR = 0
            AND MEDIA_TYPE IN ('video','image')
        ORDER BY _id
        """
        )
        return queryPagedItems(query)
    }

    /**
     * Finds the row named filename in directory that passes the filter, then counts the filtered
     * rows in that directory that satisfy the aliasedOrder condition against it. The outer query
     * returns no row when the item is absent or filtered out.
     */
    fun getRank(
        directory: String,
        filename: String,
        filter: String,
        sortOrder: List<String>
    ): Int {
        val escapedFilter = SqlTableHelper.escapeLike(filter)
        // t is the counted set and v the target row, and aliasedOrder builds its condition with v
        // as the alias. Arguments bind in text order: the inner parent and filter first, then the
        // outer parent, name and filter.
        val query = SimpleSQLiteQuery(
            """
        SELECT
            (
            SELECT
                COUNT() as rank
            FROM DISK AS t
            WHERE
                PARENT = ?
                AND DISPLAY_NAME_TOLOWER ${SqlTableHelper.toLikeClause("%?%")}
                AND IS_DIR = 0
                AND MEDIA_TYPE IN ('video','image')
                AND ${SortOrders.aliasedOrder(sortOrder, "v")}
            )
        FROM
        DISK as v
        WHERE
            PARENT = ? AND NAME = ?
            AND DISPLAY_NAME_TOLOWER ${SqlTableHelper.toLikeClause("%?%")}
            AND IS_DIR = 0
            AND MEDIA_TYPE IN ('video','image')
        """,
            arrayOf(
                directory,
                escapedFilter,
                directory,
                filename,
                escapedFilter
            )
        )
        return queryCount(query)
    }

    /**
     * Same rank scheme over SEARCH_RESULT_ITEMS, compared on _id only and without a name filter.
     * Only the outer target row is matched by parent and name, so just those two values are bound.
     */
    fun getSearchResultRank(directory: String, filename: String): Int {
        val query = SimpleSQLiteQuery(
            """
        SELECT
            (
            SELECT
                COUNT() as rank
            FROM SEARCH_RESULT_ITEMS AS t
            WHERE
                IS_DIR = 0
                AND MEDIA_TYPE IN ('video','image')
                AND ${SortOrders.aliasedOrder(listOf("_id"), "v")}
            )
        FROM
        SEARCH_RESULT_ITEMS as v
        WHERE
            PARENT = ? AND NAME = ?
            AND IS_DIR = 0
            AND MEDIA_TYPE IN ('video','image')
        """,
            arrayOf(
                directory,
                filename
            )
        )
        return queryCount(query)
    }
    
    /**
     * Fetches DiskItemData rows in directory dir by NAME. valuePlaceholders(names.size) supplies
     * the placeholders for the names, which bind after dir in list order.
     */
    public fun getItemsByNames(
        dir: String,
        names: List<String>
    ): List<DiskItemData> {
        // Unlike the paged projection, this one returns path, eTag and eTime and has no id or
        // syncStatus columns.
        val query = SimpleSQLiteQuery(
            """
        SELECT 
    PARENT || '/' || NAME as path,
    DISPLAY_NAME as displayName,
    LAST_MODIFIED as lastModified,
    IS_DIR as isDir,
    MPFS_FILE_ID as mpfsFileId,
    HAS_THUMBNAIL as hasThumbnail,
    ASPECT_RATIO as aspectRatio,
    MEDIA_TYPE as mediaType,
    READONLY as readOnly,
    MIME_TYPE as mimeType,
    OFFLINE_MARK as offline,
    ETAG as eTag,
    SHARED as shared,
    PUBLIC_URL as publicUrl,
    SIZE as size,
    ETIME as eTime,
    ETAG_LOCAL as eTagLocal

        FROM DISK
        WHERE
            PARENT = ? AND NAME ${SqlFragments.valuePlaceholders(names.size)}
        """,
            arrayOf(dir, *names.toTypedArray())
        )
        return queryItemList(query)
    }

    /**
     * Matches search results by full path, compared against PARENT || '/' || NAME. Each input must
     * therefore use that joined form, e.g. '/photos/a.jpg'.
     */
    fun getSearchResultsByPaths(
        paths: List<String>
    ): List<DiskItemData> {
        val query = SimpleSQLiteQuery(
            """
        SELECT 
    PARENT || '/' || NAME as path,
    DISPLAY_NAME as displayName,
    LAST_MODIFIED as lastModified,
    IS_DIR as isDir,
    MPFS_FILE_ID as mpfsFileId,
    HAS_THUMBNAIL as hasThumbnail,
    ASPECT_RATIO as aspectRatio,
    MEDIA_TYPE as mediaType,
    READONLY as readOnly,
    MIME_TYPE as mimeType,
    OFFLINE_MARK as offline,
    ETAG as eTag,
    SHARED as shared,
    PUBLIC_URL as publicUrl,
    SIZE as size,
    ETIME as eTime,
    ETAG_LOCAL as eTagLocal

        FROM SEARCH_RESULT_ITEMS
        WHERE (PARENT || '/' || NAME) ${SqlFragments.valuePlaceholders(paths.size)}
        """,
            paths.toTypedArray()
        )
        return queryItemList(query)
    }
//endregion

//region offline items
    fun getOfflineItemsByPaths(
        paths: List<String>
    ): List<DiskItemData> {
        // Like getSearchResultsByPaths but on DISK, and only rows with OFFLINE_MARK = 1 match. A
        // path whose row is not marked offline yields nothing.
        val query = SimpleSQLiteQuery(
            """
        SELECT 
    PARENT || '/' || NAME as path,
    DISPLAY_NAME as displayName,
    LAST_MODIFIED as lastModified,
    IS_DIR as isDir,
    MPFS_FILE_ID as mpfsFileId,
    HAS_THUMBNAIL as hasThumbnail,
    ASPECT_RATIO as aspectRatio,
    MEDIA_TYPE as mediaType,
    READONLY as readOnly,
    MIME_TYPE as mimeType,
    OFFLINE_MARK as offline,
    ETAG as eTag,
    SHARED as shared,
    PUBLIC_URL as publicUrl,
    SIZE as size,
    ETIME as eTime,
    ETAG_LOCAL as eTagLocal

        FROM DISK
        WHERE
            OFFLINE_MARK = 1 AND (PARENT || '/' || NAME) ${SqlFragments.valuePlaceholders(paths.size)}
        """,
            paths.toTypedArray()
        )
        return queryItemList(query)
    }

    /**
     * Offline counterpart of getRank. Both the counted set and the target row require OFFLINE_MARK
     * = 1, and the counted set is not limited to the target's directory, so the arguments bind as
     * filter, directory, filename, filter.
     */
    fun getOfflineRank(
        directory: String,
        filename: String,
        filter: String,
        sortOrder: List<String>
    ): Int {
        val escapedFilter = SqlTableHelper.escapeLike(filter)
        val query = SimpleSQLiteQuery(
            """
        SELECT
            (
            SELECT
                COUNT() as rank
            FROM DISK AS t
            WHERE
                OFFLINE_MARK = 1
                AND DISPLAY_NAME_TOLOWER ${SqlTableHelper.toLikeClause("%?%")}
                AND IS_DIR = 0
                AND MEDIA_TYPE IN ('video','image')
                AND ${SortOrders.aliasedOrder(sortOrder, "v")}
            )
        FROM
        DISK as v
        WHERE
            OFFLINE_MARK = 1
            AND PARENT = ? AND NAME = ?
            AND DISPLAY_NAME_TOLOWER ${SqlTableHelper.toLikeClause("%?%")}
            AND IS_DIR = 0
            AND MEDIA_TYPE IN ('video','image')
        """,
            arrayOf(
                escapedFilter,
                directory,
                filename,
                escapedFilter
            )
        )
        return queryCount(query)
    }
//endregion

    protected abstract fun queryCount(query: SupportSQLiteQuery): Int

    /**
     * The paged queries pass their SQL here, and the subclass decides how the rows become
     * PhotosliceDiskItemData pages.
     */
    protected abstract fun queryPagedItems(query: SupportSQLiteQuery): DataSource.Factory<Int, PhotosliceDiskItemData>

    /**
     * Used by the three lookup methods, which share one projection over either DISK or
     * SEARCH_RESULT_ITEMS.
     */
    protected abstract fun queryItemList(query: SupportSQLiteQuery): List<DiskItemData>

}
