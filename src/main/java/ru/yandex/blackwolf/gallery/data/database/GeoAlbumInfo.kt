/*
 * One album row: id, title and its summed header count.
 */
package ru.yandex.blackwolf.gallery.data.database

import ru.yandex.blackwolf.model.GeoAlbumId

data class GeoAlbumInfo(
    val albumId: GeoAlbumId,
    val title: String,
    val count: Int
)
