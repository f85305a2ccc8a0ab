package ru.yandex.blackwolf.gallery.ui.albums

import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.model.BucketAlbumId

/**
 * The count and the no-autoupload flag are the AlbumModel properties.
 */
internal data class BucketAlbumModel(
        val id: BucketAlbumId,
        val name: String,
        override val itemsCount: Int,
        override val noAutoupload: Boolean
) : AlbumModel() {

    override val albumId: AlbumId
        get() = id
}
