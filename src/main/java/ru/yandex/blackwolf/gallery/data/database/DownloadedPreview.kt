/*
 * Row of preview fields; id defaults to null when not given.
 */
package ru.yandex.blackwolf.gallery.data.database

data class DownloadedPreview(
    val id: Long? = null,
    val eTag: String?,
    val mediaStoreId: Long?,
    val mimeType: String,
    val type: Int
)
