/*
 * Selects which album's items to load, optionally narrowed to one media type.
 */
package ru.yandex.blackwolf.gallery.data.provider

import ru.yandex.blackwolf.model.AlbumId

data class AlbumItemsFilter(
    val albumId: AlbumId,
    @MediaTypeAnnotation val mediaType: String? = null,
    val includeServerInfoForBucketAlbums: Boolean = false,
)
