/*
 * Value keyed by a SyncMarker, carrying an eTag plus nullable beauty and album sets.
 */
package ru.yandex.blackwolf.gallery.data.sync

import ru.yandex.blackwolf.model.AlbumSet

data class MomentMatchingItem(
    val key: SyncMarker,
    val eTag: String,
    val beauty: Double?,
    val albums: AlbumSet?,
    val excludedAlbums: AlbumSet?
)
