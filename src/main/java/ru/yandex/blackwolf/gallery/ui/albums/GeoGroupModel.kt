/*
 * Geo group row whose album id and cover come from coverAlbumId.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import ru.yandex.blackwolf.model.GeoAlbumId

data class GeoGroupModel(
    val coverAlbumId: GeoAlbumId,
    override val itemsCount: Int
) : AlbumItemModel() {

    override val albumId get() = coverAlbumId
    /**
     * This row never shows the no-autoupload icon.
     */
    override val noAutoupload get() = false
}
