/*
 * Holds per-album image, video and total item counts as one row.
 */
package ru.yandex.blackwolf.gallery.data.database

import ru.yandex.blackwolf.model.InnerAlbumId

data class AlbumItemCounts(
    val albumId: InnerAlbumId,
    val images: Int,
    val videos: Int,
    val total: Int
)
