/*
 * Time-range header of an album with total, image and video counts; id may be null.
 */
package ru.yandex.blackwolf.gallery.data.database

import ru.yandex.blackwolf.model.InnerAlbumId

data class Header(
    val id: Long?,
    val albumId: InnerAlbumId,
    val startTime: Long,
    val endTime: Long,
    val count: Int,
    val images: Int,
    val videos: Int
)
