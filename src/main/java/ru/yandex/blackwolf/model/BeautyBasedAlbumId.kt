/*
 * Slice album ids that are also typed as ManualAlbumId and SortableAlbumId, passing idx through.
 */
package ru.yandex.blackwolf.model

sealed class BeautyBasedAlbumId(idx: Int) : SliceAlbumId(idx), ManualAlbumId, SortableAlbumId
