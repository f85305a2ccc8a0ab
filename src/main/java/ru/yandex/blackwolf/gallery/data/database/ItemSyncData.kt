/*
 * Sync state for one media item, applied to a MediaItemModel by copying status, server ETag,
 * upload time and upload path, plus album data when present. The companion factories build three
 * common shapes: an uploaded item with status 2, a bare status, and a status with ETag and albums.
 */
package ru.yandex.blackwolf.gallery.data.database

data class ItemSyncData(
    val status: Int,
    val serverETag: String?,
    val uploadTime: Long?,
    val uploadPath: String?,
    val albumsData: ItemAlbumsSyncData? = null,
) {
    fun applyTo(item: MediaItemModel): MediaItemModel {
        // Albums go on first so the sync fields below are written onto that copy; null albumsData
        // leaves albums and beauty untouched.
        val itemWithAlbums = albumsData?.applyTo(item) ?: item
        return itemWithAlbums.copy(
            syncStatus = status,
            serverETag = serverETag,
            uploadTime = uploadTime,
            uploadPath = uploadPath,
        )
    }

    companion object {
        fun forUploaded(serverETag: String?, uploadTime: Long?, uploadPath: String?): ItemSyncData {
            return ItemSyncData(
                status = 2,
                serverETag = serverETag,
                uploadTime = uploadTime,
                uploadPath = uploadPath,
            )
        }

        /**
         * Because applyTo copies every sync field, this clears serverETag, uploadTime and
         * uploadPath on the item.
         */
        fun forStatus(status: Int): ItemSyncData {
            return ItemSyncData(
                status = status,
                serverETag = null,
                uploadTime = null,
                uploadPath = null,
            )
        }

        fun forStatusWithAlbums(
            status: Int,
            serverETag: String,
            albumsData: ItemAlbumsSyncData,
        ): ItemSyncData {
            return ItemSyncData(
                status = status,
                serverETag = serverETag,
                uploadTime = null,
                uploadPath = null,
                albumsData = albumsData,
            )
        }
    }
}
