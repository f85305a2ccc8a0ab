/*
 * Fixed album header with the beautiful-album text and the beauty icon.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.GalleryResources.StringIds
import ru.yandex.blackwolf.gallery.GalleryResources.DrawableIds

/**
 * Shares its icon with UnbeautifulAlbumHeader; only the text differs.
 */
object BeautifulAlbumHeader : ConstantHeaderViewModel() {
    override fun getModel() = HeaderConfig(true, StringIds.album_header_beautiful, iconRes = DrawableIds.ic_album_header_beauty)
}
