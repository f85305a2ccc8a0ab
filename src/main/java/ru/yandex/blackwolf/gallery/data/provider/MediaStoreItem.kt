/*
 * Immutable snapshot of one media-store row; duration defaults to zero when not supplied.
 */
package ru.yandex.blackwolf.gallery.data.provider

data class MediaStoreItem(
    val mediaId: Long,
    val path: String?,
    val bucketId: String?,
    val bucketName: String?,
    val dateTaken: Long,
    val dateModified: Long,
    val size: Long,
    val mimeType: String,
    val duration: Long = 0L
)
