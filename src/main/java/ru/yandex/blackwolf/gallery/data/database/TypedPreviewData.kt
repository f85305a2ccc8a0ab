/*
 * Carries a preview's type, eTag, server path, media store id and MIME type.
 */
package ru.yandex.blackwolf.gallery.data.database

data class TypedPreviewData(
    val type: Int,
    val eTag: String?,
    val serverPath: String?,
    val mediaStoreId: Long?,
    val mimeType: String
)
