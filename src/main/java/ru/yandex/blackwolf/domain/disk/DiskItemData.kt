package ru.yandex.blackwolf.domain.disk

/**
 * Stored disk item row; DiskItemFactory.fromRecord turns it into a DiskFileItem.
 */
data class DiskItemData(
    val path: String,
    val displayName: String,
    val lastModified: Long,
    val isDir: Boolean,
    val mpfsFileId: String,
    val hasThumbnail: Boolean,
    val aspectRatio: Int,
    val mediaType: String?,
    val readOnly: Boolean,
    val mimeType: String?,
    val offline: Int,
    val eTag: String?,
    val shared: Boolean,
    val publicUrl: String?,
    val size: Long,
    val eTime: Long,
    val eTagLocal: String?,
)
