/*
 * Builds raw SQLite queries over the Album, AlbumHeader, AlbumItem and AlbumFile tables and passes
 * each to GalleryDao for row mapping. Every query and subquery skips rows whose dirty flag is
 * nonzero. Album ids are bound as parameters, while times, and in some queries limit and offset,
 * are written into the SQL text.
 */
package ru.yandex.blackwolf.gallery.data.database

import javax.inject.Inject

import androidx.sqlite.db.SimpleSQLiteQuery

import ru.yandex.blackwolf.model.GeoAlbumId

class GeoAlbumsDao @Inject constructor(private val queriesDao: GalleryDao) {

    /**
     * BETWEEN includes both ends, so files at exactly startTime or endTime are counted.
     */
    fun countFilesInRange(albumId: GeoAlbumId, startTime: Long, endTime: Long): Int =
        queriesDao.countItems(
            SimpleSQLiteQuery(
                """
            SELECT COUNT(1) FROM AlbumFile
            WHERE albumId = ? AND dirty = 0 AND eTime BETWEEN $startTime AND $endTime
        """,
                arrayOf(albumId.id)
            )
        )

    fun getAlbumTitle(albumId: GeoAlbumId): String? =
        queriesDao.selectString(
            SimpleSQLiteQuery(
                "SELECT title FROM Album WHERE id = ? AND dirty = 0",
                arrayOf(albumId.id)
            )
        )

    /**
     * Albums come newest first, by the latest eTime in AlbumItem; count sums the album's header
     * counts.
     */
    fun getAlbumInfos(): List<GeoAlbumInfo> =
        queriesDao.selectResultRows(
            SimpleSQLiteQuery(
                """
            SELECT id AS albumId, title,
                (SELECT SUM(count) FROM AlbumHeader WHERE albumId = Album.id AND dirty = 0) AS count
            FROM Album
            WHERE dirty = 0
            ORDER BY (SELECT MAX(eTime) FROM AlbumItem WHERE albumId = Album.id AND dirty = 0) DESC
        """
            )
        )

    /**
     * Headers come latest end time first, and limit caps the rows, so hasFiles asks for just 1.
     */
    fun getAlbumHeaders(albumId: GeoAlbumId, limit: Int): List<AlbumItemRef> =
        queriesDao.selectAlbumItemRefs(
            SimpleSQLiteQuery(
                """
            SELECT start AS startTime, end AS endTime, count FROM AlbumHeader
            WHERE dirty = 0 AND albumId = ?
            ORDER BY end DESC LIMIT ?
        """,
                arrayOf(albumId.id, limit)
            )
        )

    /**
     * Pages one interval's files newest first, with eTag ordering files of equal eTime; syncStatus
     * is always 0. For example, offset 40 and limit 20 give rows 41 to 60.
     */
    fun getAlbumItems(albumId: GeoAlbumId, startTime: Long, endTime: Long, offset: Int, limit: Int): List<PhotosliceItemData> =
        queriesDao.selectFolders(
            SimpleSQLiteQuery(
                """
            SELECT diskRowId AS diskItemId, mimeType, eTime AS photosliceTime,
                0 AS syncStatus, eTag AS serverETag, path AS serverPath
            FROM AlbumFile
            WHERE albumId = ? AND dirty = 0 AND eTime BETWEEN $startTime AND $endTime
            ORDER BY eTime DESC, eTag LIMIT $limit OFFSET $offset
        """,
                arrayOf(albumId.id)
            )
        )

    /**
     * An album is kept only if one of its clean headers has a count above 0; the order matches
     * getAlbumInfos.
     */
    fun getNonEmptyAlbumIds(): List<GeoAlbumId> =
        queriesDao.selectGeoAlbumIds(
            SimpleSQLiteQuery("""
            SELECT id FROM Album
            WHERE dirty = 0
            AND EXISTS (SELECT 1 FROM AlbumHeader WHERE albumId = Album.id AND dirty = 0 AND count > 0)
            ORDER BY (SELECT MAX(eTime) FROM AlbumItem WHERE albumId = Album.id AND dirty = 0) DESC
        """)
        )

    /**
     * The album id is bound twice, once per placeholder; the result is null when no clean file of
     * the album has the cover's resourceId.
     */
    fun getCoverItem(albumId: GeoAlbumId): GeoAlbumCoverItem? = queriesDao.selectServerKey(
        SimpleSQLiteQuery(
            """
            SELECT mimeType, path, eTag
            FROM AlbumFile
            WHERE albumId = ? AND dirty = 0
            AND resourceId = (SELECT coverId FROM Album WHERE id = ? AND dirty = 0)
            LIMIT 1
        """,
            arrayOf(albumId.id, albumId.id)
        )
    )

    /**
     * Fallback cover: the album's file with the greatest eTime.
     */
    fun getLatestItem(albumId: GeoAlbumId): GeoAlbumCoverItem? = queriesDao.selectServerKey(
        SimpleSQLiteQuery(
            """
            SELECT mimeType, path, eTag
            FROM AlbumFile
            WHERE albumId = ? AND dirty = 0
            ORDER BY eTime DESC LIMIT 1
        """,
            arrayOf(albumId.id)
        )
    )
}
