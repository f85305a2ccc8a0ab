/*
 * Path and size pair built alike from database items and uploaded files.
 */
package ru.yandex.blackwolf.gallery.data.sync

import ru.yandex.blackwolf.gallery.data.database.MediaItemModel
import ru.yandex.blackwolf.upload.UploadedFileInfo

data class PathAndSize(
    val path: String,
    val size: Long
) {
    companion object {
        fun fromDatabaseItem(item: MediaItemModel) = PathAndSize(item.path, item.size)
        /**
         * Uses the upload's source path as path.
         */
        fun fromUploadFile(file: UploadedFileInfo) = PathAndSize(file.srcPath, file.size)
    }
}
