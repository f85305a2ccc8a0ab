package ru.yandex.blackwolf.gallery.ui.albums

import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.model.BucketAlbumId

/**
 * The count and the no-autoupload flag are private and exposed only through the AlbumModel
 * overrides.
 */
internal data class BucketAlbumModel(
        val id: BucketAlbumId,
        val name: String,
        private val itemsCount: Int,
        private val noAutoupload: Boolean
) : AlbumModel() {

    override fun albumId(): AlbumId = id

    override fun itemsCount(): Int = itemsCount

    override fun noAutoupload(): Boolean = noAutoupload
}
