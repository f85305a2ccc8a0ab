/*
 * Builds MediaItem values from each source an item can come from: domain photoslice data, server
 * listings, media store content, bucket rows and photoslice database rows. Each builder fills only
 * the ids its source knows and leaves the rest null. Server paths from photoslice sources pass
 * through slash normalization. Sync status is copied where the source has one; otherwise it is set
 * to 6 for server-created items and 0 for media store and bucket items.
 */
package ru.yandex.blackwolf.gallery.data.model

import ru.yandex.blackwolf.domain.disk.PhotosliceDiskItemData
import ru.yandex.blackwolf.domain.gallery.MediaStoreContentSource
import ru.yandex.blackwolf.gallery.data.database.MediaItemModel
import ru.yandex.blackwolf.gallery.data.database.PhotosliceItemData
import ru.yandex.blackwolf.util.PathUtils

object MediaItemFactory {
    fun fromDomainItem(item: PhotosliceDiskItemData): MediaItem =
        MediaItem(
            itemId = item.id,
            diskItemId = item.diskItemId,
            mimeType = item.mimeType,
            duration = item.duration ?: 0L,
            mediaStoreId = item.mediaStoreId,
            syncStatus = item.syncStatus,
            serverETag = item.serverETag,
            serverPath =
                PathUtils.normalizeSlashes(item.serverPath),
        )

    /**
     * This is for items known only from the server, so there are no database or media store ids,
     * only the mime type, path and ETag.
     */
    fun createFromServer(
        mimeType: String,
        serverPath: String,
        serverETag: String?,
    ): MediaItem =
        MediaItem(
            itemId = null,
            diskItemId = null,
            mimeType = mimeType,
            mediaStoreId = null,
            syncStatus = 6,
            serverETag = serverETag,
            serverPath = serverPath,
        )

    /**
     * Media store items carry its id and mime type but no server data.
     */
    fun fromMediaStore(content: MediaStoreContentSource): MediaItem =
        MediaItem(
            itemId = null,
            diskItemId = null,
            mimeType = content.mimeType,
            mediaStoreId = content.mediaStoreId,
            syncStatus = 0,
            serverETag = null,
            serverPath = null,
        )

    fun createFromBucketItem(item: MediaItemModel): MediaItem =
        MediaItem(
            itemId = item.id!!,
            diskItemId = null,
            mimeType = item.mimeType,
            duration = item.duration,
            mediaStoreId = item.mediaStoreId,
            syncStatus = 0,
            serverETag = null,
            serverPath = null,
        )

    fun createFromPhotosliceItem(item: PhotosliceItemData): MediaItem =
        MediaItem(
            itemId = item.id,
            diskItemId = item.diskItemId,
            mimeType = item.mimeType,
            duration = item.duration ?: 0L,
            mediaStoreId = item.mediaStoreId,
            syncStatus = item.syncStatus,
            serverETag = item.serverETag,
            serverPath =
                PathUtils.normalizeSlashes(item.serverPath),
        )
}
