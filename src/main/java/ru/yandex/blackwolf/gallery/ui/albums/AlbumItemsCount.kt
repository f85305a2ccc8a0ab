/*
 * Pairs an album id with the number of items in it.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import ru.yandex.blackwolf.model.AlbumId

data class AlbumItemsCount(val albumId: AlbumId, val itemsCount: Int)
