/*
 * Server key of one album file: mime type, path, eTag.
 */
package ru.yandex.blackwolf.gallery.data.database

data class GeoAlbumCoverItem(
    val mimeType: String,
    val path: String,
    val eTag: String
)
