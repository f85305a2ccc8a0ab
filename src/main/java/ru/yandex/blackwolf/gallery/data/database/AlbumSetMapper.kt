/*
 * Converts an AlbumSet to and from the Long mask used to store it.
 */
package ru.yandex.blackwolf.gallery.data.database

import ru.yandex.blackwolf.model.AlbumSet

class AlbumSetMapper {
    fun getAlbumSetId(albums: AlbumSet): Long = albums.mask

    fun createAlbumSet(mask: Long): AlbumSet = AlbumSet(mask)
}
