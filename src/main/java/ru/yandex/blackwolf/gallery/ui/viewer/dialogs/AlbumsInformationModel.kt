/*
 * Pairs an Int title with a list of AlbumModel entries as one immutable value.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.dialogs

import ru.yandex.blackwolf.gallery.ui.albums.AlbumModel

data class AlbumsInformationModel(
        val title: Int,
        val albums: List<AlbumModel>
)
