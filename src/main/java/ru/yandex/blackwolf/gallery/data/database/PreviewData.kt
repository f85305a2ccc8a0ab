/*
 * Holds the fields that the unpreviewed item query selects for each item.
 */
package ru.yandex.blackwolf.gallery.data.database

data class PreviewData(
    val serverETag: String?,
    val serverPath: String?,
    val mediaStoreId: Long?,
    val mimeType: String
)
