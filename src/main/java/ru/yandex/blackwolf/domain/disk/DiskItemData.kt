package ru.yandex.blackwolf.domain.disk

import ru.yandex.blackwolf.FileRecord

/**
 * Disk item as a FileRecord; the overridden fields satisfy that interface, the rest are
 * disk-specific extras.
 */
data class DiskItemData(
    override val path: String,
    override val displayName: String,
    override val lastModified: Long,
    override val isDir: Boolean,
    val mpfsFileId: String,
    override val hasThumbnail: Boolean,
    val aspectRatio: Int,
    override val mediaType: String?,
    val readOnly: Boolean,
    override val mimeType: String?,
    val offline: Int,
    override val eTag: String?,
    val shared: Boolean,
    val publicUrl: String?,
    override val size: Long,
    val eTime: Long,
    val eTagLocal: String?,
) : FileRecord
