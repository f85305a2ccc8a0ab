/*
 * Album set and beauty score that get copied onto a MediaItemModel.
 */
package ru.yandex.blackwolf.gallery.data.database

import ru.yandex.blackwolf.model.AlbumSet

data class ItemAlbumsSyncData(
    val beauty: Double?,
    val albums: AlbumSet,
) {
    /**
     * Returns a copy; a null beauty overwrites any existing score rather than keeping it.
     */
    fun applyTo(item: MediaItemModel): MediaItemModel =
        item.copy(
            albums = albums,
            beauty = beauty,
        )

    companion object
}
