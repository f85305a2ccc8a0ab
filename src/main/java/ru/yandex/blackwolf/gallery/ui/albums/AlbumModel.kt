/*
 * Album row with the id, item count and autoupload flag that AlbumViewHolder shows.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import ru.yandex.blackwolf.model.AlbumId

sealed class AlbumModel : AlbumListItem() {

    abstract val albumId: AlbumId
    abstract val itemsCount: Int
    abstract val noAutoupload: Boolean
}
