/*
 * Two rows of albums: the first holds only slice albums, and the second may mix kinds.
 */
package ru.yandex.blackwolf.gallery.ui.albums

data class SliceAlbumsModel(val firstRow: List<SliceAlbumModel>, val secondRow: List<AlbumItemModel>) {

    val isEmpty get() = firstRow.isEmpty() && secondRow.isEmpty()
    val isNotEmpty get() = !isEmpty
    /**
     * Lazily yields the first-row albums, then only the slice albums of the second row, skipping
     * other kinds such as geo groups.
     */
    val albumSequence get() = firstRow.asSequence() + secondRow.asSequence().filterIsInstance<SliceAlbumModel>()
}
