/*
 * Fixed album header with the unbeautiful-album text and the same beauty icon.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.GalleryResources.StringIds
import ru.yandex.blackwolf.gallery.GalleryResources.DrawableIds

/**
 * Differs from BeautifulAlbumHeader only in its text id.
 */
object UnbeautifulAlbumHeader : ConstantHeaderViewModel() {
    override fun getModel() = HeaderConfig(true, StringIds.album_header_unbeautiful, iconRes = DrawableIds.ic_album_header_beauty)
}
