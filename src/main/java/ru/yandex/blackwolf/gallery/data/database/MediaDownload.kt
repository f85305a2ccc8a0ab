/*
 * Describes one media file by path, photoslice time, size, optional ETag and albums.
 */
package ru.yandex.blackwolf.gallery.data.database

import ru.yandex.blackwolf.model.AlbumSet

data class MediaDownload(
    val path: String,
    val photosliceTime: Long,
    val size: Long,
    val eTag: String?,
    val albums: AlbumSet,
)
