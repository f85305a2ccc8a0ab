/*
 * Defines two queries that load the items of one feed block in paging order, and hands each to
 * queryItems, which a subclass turns into a paging factory. getBlockItemsWithMedia left-joins the
 * block's items to MediaItems by ETag to add media ids, duration and sync status. getBlockItems
 * reads the block table alone and fills those columns with constants. Both queries produce the
 * same column aliases, so one name-based row mapping serves either result.
 */
package ru.yandex.blackwolf.data;

import ru.yandex.blackwolf.domain.disk.PhotosliceDiskItemData;

public abstract class FeedBlockDao {
  /**
   * The MediaItems subquery groups by serverETag, so each ETag matches at most one media row and
   * block items are not duplicated; SQLite takes the other columns from one row of each group. A
   * block item with no match still appears, with null media fields and syncStatus 6 from COALESCE.
   * A block item with a null ETag never matches, because NULL equals nothing in SQL.
   */
  public final androidx.paging.DataSource.Factory<Integer, PhotosliceDiskItemData> getBlockItemsWithMedia(
      long blockId) {
    // The ORDER BY gives the fixed order that limit-offset paging needs; without it, page
    // boundaries could skip or repeat items. serverPath joins PARENT, '/' and NAME, so parent
    // /photos and name a.jpg give /photos/a.jpg.
    final String _sql = "\n        SELECT\n            g.id as id,\n            f._id as diskItemId,\n            mediaStoreId,\n            f.MIME_TYPE as mimeType,\n            duration,\n            COALESCE(syncStatus, 6) as syncStatus,\n            ETAG as serverETag,\n            PARENT || '/' || NAME as serverPath,\n            PHOTOSLICE_TIME as photosliceTime,\n            DISPLAY_NAME as displayName,\n            LAST_MODIFIED as lastModified,\n            IS_DIR as isDir,\n            MPFS_FILE_ID as mpfsFileId,\n            HAS_THUMBNAIL as hasThumbnail,\n            ASPECT_RATIO as aspectRatio,\n            MEDIA_TYPE as mediaType,\n            READONLY as readOnly,\n            OFFLINE_MARK as offline,\n            SHARED as shared,\n            PUBLIC_URL as publicUrl,\n            SIZE as size,\n            ETAG_LOCAL as eTagLocal\n        FROM\n        (\n        SELECT\n            _id,\n            MIME_TYPE,\n            ETAG,\n            PARENT,\n            NAME,\n            PHOTOSLICE_TIME,\n            FRACTION,\n            FIRST_FRACTION_ORDER,\n            SERVER_ORDER,\n            DISPLAY_NAME,\n            LAST_MODIFIED,\n            IS_DIR,\n            MPFS_FILE_ID,\n            HAS_THUMBNAIL,\n            ASPECT_RATIO,\n            MEDIA_TYPE,\n            READONLY,\n            OFFLINE_MARK,\n            SHARED,\n            PUBLIC_URL,\n            SIZE,\n            ETAG_LOCAL\n            FROM\n            FEED_LOADED_BLOCK_ITEMS\n            WHERE\n            BLOCK_ID = ?\n        ) f\n        LEFT JOIN\n        (\n            SELECT\n            id, mediaStoreId, duration, syncStatus, serverETag\n            FROM\n            MediaItems\n            WHERE serverETag NOTNULL\n            GROUP BY serverETag\n        ) g\n        ON f.ETAG = g.serverETag\n        ORDER BY FRACTION, FIRST_FRACTION_ORDER, SERVER_ORDER\n        ";
    // blockId is bound to the single ? placeholder rather than written into the SQL text.
    final Long[] _args = {blockId};
    return queryItems((androidx.sqlite.db.SupportSQLiteQuery) new androidx.sqlite.db.SimpleSQLiteQuery(_sql, _args));
  }

  /**
   * Same columns without the join: id and syncStatus are constants, and the two unaliased nulls
   * stand where mediaStoreId and duration go. A mapper that looks columns up by name finds no such
   * aliases, so those fields come out null.
   */
  public final androidx.paging.DataSource.Factory<Integer, PhotosliceDiskItemData> getBlockItems(
      long blockId) {
    final String _sql = "\n        SELECT\n            null as id,\n            _id as diskItemId,\n            null,\n            MIME_TYPE as mimeType,\n            null,\n            6 as syncStatus,\n            ETAG as serverETag,\n            PARENT || '/' || NAME as serverPath,\n            PHOTOSLICE_TIME as photosliceTime,\n            DISPLAY_NAME as displayName,\n            LAST_MODIFIED as lastModified,\n            IS_DIR as isDir,\n            MPFS_FILE_ID as mpfsFileId,\n            HAS_THUMBNAIL as hasThumbnail,\n            ASPECT_RATIO as aspectRatio,\n            MEDIA_TYPE as mediaType,\n            READONLY as readOnly,\n            OFFLINE_MARK as offline,\n            SHARED as shared,\n            PUBLIC_URL as publicUrl,\n            SIZE as size,\n            ETAG_LOCAL as eTagLocal\n        FROM\n        FEED_LOADED_BLOCK_ITEMS\n        WHERE BLOCK_ID = ?\n        ORDER BY FRACTION, FIRST_FRACTION_ORDER, SERVER_ORDER\n        ";
    final Long[] _args = {blockId};
    return queryItems((androidx.sqlite.db.SupportSQLiteQuery) new androidx.sqlite.db.SimpleSQLiteQuery(_sql, _args));
  }

  /**
   * Turns a prepared query into a paging factory; MediaItemBlockDao supplies the implementation
   * used with the queries above.
   */
  protected abstract androidx.paging.DataSource.Factory<Integer, PhotosliceDiskItemData> queryItems(
      androidx.sqlite.db.SupportSQLiteQuery query);
}
