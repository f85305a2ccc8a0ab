/*
 * Holds one photoslice entry together with its disk item fields; id, diskItemId and mediaStoreId
 * may each be null.
 */
package ru.yandex.blackwolf.domain.disk

/**
 * Unlike DiskItemData, mimeType, mediaType and serverETag are non-null here, while duration may be
 * null.
 */
data class PhotosliceDiskItemData(
    val id: Long?,
    val diskItemId: Long?,
    val mediaStoreId: Long?,
    val photosliceTime: Long,
    val mimeType: String,
    val duration: Long?,
    val syncStatus: Int,
    val serverETag: String,
    val serverPath: String,
    val isDir: Boolean,
    val lastModified: Long,
    val readOnly: Boolean,
    val mpfsFileId: String,
    val hasThumbnail: Boolean,
    val aspectRatio: Int,
    val mediaType: String,
    val displayName: String,
    val offline: Int,
    val eTagLocal: String?,
    val size: Long,
    val shared: Boolean,
    val publicUrl: String?,
)
