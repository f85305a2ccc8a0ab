/*
 * Summary of all non-empty geo albums: the cover album and how many there are.
 */
package ru.yandex.blackwolf.gallery.data.database

import ru.yandex.blackwolf.model.GeoAlbumId

data class GeoGroupInfo(
    val coverAlbumId: GeoAlbumId,
    val albumsCount: Int
)
