package ru.yandex.blackwolf.gallery.ui.albums

/**
 * The single link row of the album list.
 */
object DefaultSourceKind : AlbumListItem()
