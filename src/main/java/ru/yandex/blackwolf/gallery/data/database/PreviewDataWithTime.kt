/*
 * Holds preview request fields plus photosliceTime, as selected by the keyed preview queries.
 */
package ru.yandex.blackwolf.gallery.data.database

data class PreviewDataWithTime(
    val serverETag: String?,
    val serverPath: String?,
    val mediaStoreId: Long?,
    val mimeType: String,
    val photosliceTime: Long
)
