/*
 * Reads the feed's blocks and their file entries for paged display, running raw SQL through
 * FeedDao. Block rows come from FEED_BLOCKS and are turned into FileStats by toFileStats. Entries
 * come from the FEED_LOADED_BLOCK_ITEMS view, so only entries whose file is in DISK are seen.
 * loadItems and titleResFor sort by the same three keys, so a position from titleResFor is an
 * index into the list loadItems returns.
 */
package ru.yandex.blackwolf.feed.data

import androidx.sqlite.db.SimpleSQLiteQuery
import ru.yandex.blackwolf.feed.data.model.ContentBlock
import ru.yandex.blackwolf.feed.data.model.FileCollection
import ru.yandex.blackwolf.feed.data.model.FileStats
import ru.yandex.blackwolf.feed.data.model.PhotoSelectionBlock

/**
 * Feed blocks and their grid entries for the paged feed list (BlockDataSource), read through FeedDao.
 */
class FeedProvider(private val feedDao: FeedDao) {

    /**
     * Visible blocks with block_order up to fromPosition, newest first; reversed for isInitialLoad.
     */
    fun loadFileStats(fromPosition: Int, maxResults: Int, isInitialLoad: Boolean): List<FileStats> {
        // fromPosition is inclusive: with visible blocks at order 10, 7, 5 and 3, fromPosition 7
        // and maxResults 2 give 7 then 5.
        val rows = feedDao.queryFeedItems(SimpleSQLiteQuery(
                "SELECT * FROM FEED_BLOCKS WHERE visible_for_user = 1 AND block_order <= ? ORDER BY block_order DESC LIMIT ?",
                arrayOf<Any>(fromPosition, maxResults)))
        // Rows with no block record are dropped, so fewer than maxResults stats can come back.
        val stats = rows.mapNotNull { toFileStats(it) }
        // asReversed returns a reversed view, so the initial page in the example above becomes 5
        // then 7.
        return if (isInitialLoad) stats.asReversed() else stats
    }

    /**
     * Entries whose file is not yet in DISK are absent, so the list can be shorter than
     * countItems; the aliases name the columns the row mapping reads.
     */
    fun loadItems(blockId: Long): List<DataItem> = feedDao.queryBlocks(SimpleSQLiteQuery(
            "SELECT BLOCK_ID AS blockId, SERVER_ORDER AS serverOrder, FRACTION AS fraction,"
                    + " FIRST_FRACTION_ORDER AS firstFractionOrder, GRID_TYPE AS gridType, NAME AS name, PARENT AS parent,"
                    + " PARENT || '/' || NAME AS path, DISPLAY_NAME AS displayName, LAST_MODIFIED AS lastModified,"
                    + " IS_DIR AS isDir, MPFS_FILE_ID AS mpfsFileId, HAS_THUMBNAIL AS hasThumbnail,"
                    + " ASPECT_RATIO AS aspectRatio, MEDIA_TYPE AS mediaType, READONLY AS readOnly, MIME_TYPE AS mimeType,"
                    + " OFFLINE_MARK AS offline, ETAG AS eTag, SHARED AS shared, PUBLIC_URL AS publicUrl, SIZE AS size,"
                    + " ETIME AS eTime, ETAG_LOCAL AS eTagLocal FROM FEED_LOADED_BLOCK_ITEMS WHERE BLOCK_ID = ?"
                    + " ORDER BY FRACTION, FIRST_FRACTION_ORDER, SERVER_ORDER",
            arrayOf<Any>(blockId)))

    /** The block's files_count, which the viewer compares with the items loaded so far. */
    fun countItems(blockId: Long): Int = feedDao.queryInt(SimpleSQLiteQuery(
            "SELECT files_count FROM FEED_BLOCKS WHERE _id = ?", arrayOf<Any>(blockId)))

    /** The block's type ("content_block", ...). */
    fun keyFor(blockId: Long): String? = feedDao.queryString(SimpleSQLiteQuery(
            "SELECT type FROM FEED_BLOCKS WHERE _id = ?", arrayOf<Any>(blockId)))

    /** Position of the item at path among the block's items, in the viewer's order (FeedMediaItemFactory). */
    fun titleResFor(blockId: Long, path: String): Int = feedDao.queryInt(SimpleSQLiteQuery(
            "SELECT COUNT(*) FROM FEED_LOADED_BLOCK_ITEMS i, (SELECT FRACTION AS f, FIRST_FRACTION_ORDER AS o,"
                    + " SERVER_ORDER AS s FROM FEED_LOADED_BLOCK_ITEMS WHERE BLOCK_ID = ? AND PARENT || '/' || NAME = ?) c"
                    + " WHERE i.BLOCK_ID = ? AND (i.FRACTION < c.f OR (i.FRACTION = c.f AND (i.FIRST_FRACTION_ORDER < c.o"
                    + " OR (i.FIRST_FRACTION_ORDER = c.o AND i.SERVER_ORDER < c.s))))",
            arrayOf<Any>(blockId, path, blockId)))

    /**
     * Blocks typed photo_selection_block become PhotoSelectionBlock and all others become
     * ContentBlock; a missing collection becomes FileCollection(0, 0, 0) and missing media type or
     * subtype becomes an empty string.
     */
    private fun toFileStats(row: FeedItem): FileStats? {
        val block = row.block ?: return null
        val collection = row.fileCollection ?: FileCollection(0, 0, 0)
        return if (block.type == "photo_selection_block")
            // resourceIds is split on ';' with empty pieces dropped, so "a;;b;" gives [a, b].
            PhotoSelectionBlock(block, collection, row.mediaType ?: "",
                    row.resourceIds?.split(';')?.filter { it.isNotEmpty() } ?: emptyList(),
                    row.title, row.coverTitle, row.coverSubtitle, row.buttonText, row.subtype ?: "",
                    row.iconType, row.photosliceDate, row.bestResourceId)
        else
            ContentBlock(block, row.mediaType ?: "", collection, row.folderId ?: "", row.area)
    }
}
