/*
 * Serves geo album data, mostly by passing calls straight through to GeoAlbumsDao, and adds a few
 * derived results on top. It reduces the non-empty album list to a group summary and picks a cover
 * with a fallback. It writes album state through AlbumDatabase inside a transaction.
 */
package ru.yandex.blackwolf.gallery.data.database

import javax.inject.Inject

import ru.yandex.blackwolf.albums.AlbumDatabase
import ru.yandex.blackwolf.albums.TimeZoneOffset
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.model.MediaItemFactory
import ru.yandex.blackwolf.model.GeoAlbumId
import ru.yandex.blackwolf.utils.LongInterval

class GeoAlbumsRepository @Inject constructor(
    private val geoAlbumsDao: GeoAlbumsDao,
    private val albumsDatabase: AlbumDatabase
) {

    fun getAlbumHeaders(albumId: GeoAlbumId, limit: Int): List<AlbumItemRef> =
        geoAlbumsDao.getAlbumHeaders(albumId, limit)

    fun getAlbumItems(
        albumId: GeoAlbumId,
        startTime: Long,
        endTime: Long,
        offset: Int,
        limit: Int
    ): List<PhotosliceItemData> =
        geoAlbumsDao.getAlbumItems(albumId, startTime, endTime, offset, limit)

    /**
     * Null when no album is non-empty; otherwise the newest album becomes the cover and the list
     * size is the count, so three ids give albumsCount 3.
     */
    fun getGroupInfo(): GeoGroupInfo? {
        val ids = geoAlbumsDao.getNonEmptyAlbumIds()
        val firstId = ids.firstOrNull() ?: return null
        return GeoGroupInfo(firstId, ids.size)
    }

    fun getHeaderCounts(albumId: GeoAlbumId, startTime: Long, endTime: Long): HeaderCounts {
        val count = geoAlbumsDao.countFilesInRange(albumId, startTime, endTime)
        return HeaderCounts(count, count, count)
    }

    fun markAlbumDirty(albumId: GeoAlbumId, interval: LongInterval) {
        albumsDatabase.runInTransaction {
            albumsDatabase.updateAlbumDirty(albumId.id, false, TimeZoneOffset.value)
        }
    }

    fun hasFiles(albumId: GeoAlbumId): Boolean =
        geoAlbumsDao.getAlbumHeaders(albumId, 1).isNotEmpty()

    fun getAlbumTitle(albumId: GeoAlbumId): String? =
        geoAlbumsDao.getAlbumTitle(albumId)

    fun getAlbumInfos(): List<GeoAlbumInfo> =
        geoAlbumsDao.getAlbumInfos()

    /**
     * Falls back to the latest file when no file matches the album's cover id; the result is null
     * only if both queries find nothing.
     */
    fun getCoverItem(albumId: GeoAlbumId): MediaItem? {
        val item = geoAlbumsDao.getCoverItem(albumId) ?: geoAlbumsDao.getLatestItem(albumId)
        return item?.let { MediaItemFactory.createFromServer(it.mimeType, it.path, it.eTag) }
    }
}
