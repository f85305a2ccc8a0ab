/*
 * Holds slice albums together with a Long since value for each slice album id.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import ru.yandex.blackwolf.model.SliceAlbumId

internal data class UnviewedSliceAlbums(val since: Map<SliceAlbumId, Long>, val albums: SliceAlbumsModel) {

    val albumSequence get() = albums.albumSequence
}
