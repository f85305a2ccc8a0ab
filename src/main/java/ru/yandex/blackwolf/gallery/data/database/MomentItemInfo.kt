/*
 * Carries a moment item's tag, timing, name, size, optional beauty score and album inclusion and
 * exclusion sets.
 */
package ru.yandex.blackwolf.gallery.data.database

import ru.yandex.blackwolf.model.AlbumSet

data class MomentItemInfo(val eTag: String, val eTime: Long, val name: String, val size: Long, val beauty: Double?, val albums: AlbumSet?, val excludedAlbums: AlbumSet?)
