/*
 * Slice album row with item and unviewed counts and an autoupload flag; these default to zero and
 * false.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import ru.yandex.blackwolf.model.SliceAlbumId

data class SliceAlbumModel(
    val id: SliceAlbumId,
    override val itemsCount: Int,
    val unviewedCount: Int = 0,
    override val noAutoupload: Boolean = false
) : AlbumItemModel() {

    override val albumId get() = id
}
