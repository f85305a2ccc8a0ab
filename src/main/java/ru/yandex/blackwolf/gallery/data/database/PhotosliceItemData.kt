/*
 * Holds one merged photoslice item row; ids are nullable because a row comes from either
 * MediaItems or the moment items table.
 */
package ru.yandex.blackwolf.gallery.data.database

data class PhotosliceItemData(
    val id: Long?,
    val diskItemId: Long?,
    val mediaStoreId: Long?,
    val photosliceTime: Long,
    val mimeType: String,
    val duration: Long?,
    val syncStatus: Int,
    val serverETag: String?,
    val serverPath: String?
)
