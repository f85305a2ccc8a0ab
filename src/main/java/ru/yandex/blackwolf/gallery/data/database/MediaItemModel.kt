/*
 * Holds one media item's record as an immutable data class: its media-store identity, path and
 * timestamps, album membership, file metadata, optional hashes and upload and sync state.
 */
package ru.yandex.blackwolf.gallery.data.database

import ru.yandex.blackwolf.model.AlbumSet

data class MediaItemModel(
    val id: Long? = null,

    val path: String,

    val mediaStoreId: Long,

    val eTime: Long,

    val photosliceTime: Long?,

    val bucketId: String,

    val albums: AlbumSet,

    val mimeType: String,

    val duration: Long,

    val mTime: Long,

    val size: Long,

    val md5: String?,

    val syncStatus: Int,

    val serverETag: String?,

    val uploadTime: Long?,

    val uploadPath: String?,

    val downloadETag: String?,

    val rescanAskedAt: Long?,

    val beauty: Double?,

    val sha256: String? = null,
)
