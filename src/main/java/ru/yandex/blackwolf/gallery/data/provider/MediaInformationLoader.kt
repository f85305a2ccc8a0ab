/*
 * Builds a MediaItemInformation for a server file by looking its path up in the disk database and
 * reading size, ETIME, album mask and MIME type from the first matching row.
 */
package ru.yandex.blackwolf.gallery.data.provider

import javax.inject.Inject
import ru.yandex.blackwolf.domain.gallery.ServerFileContentSource
import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation
import ru.yandex.blackwolf.provider.DiskDatabase
import ru.yandex.util.FilePath

class MediaInformationLoader @Inject constructor(private val diskDatabase: DiskDatabase) {

    fun loadInformation(source: ServerFileContentSource): MediaItemInformation {
        val path = source.path
        val filePath = FilePath(path)
        return diskDatabase.queryByPath(
            filePath,
            arrayOf(
                "SIZE",
                "ETIME",
                "ALBUMS_MASK",
                "MIME_TYPE"
            )
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                // The name comes from the FilePath, not from a database column.
                MediaItemInformation(
                    path = path,
                    size = cursor.size,
                    name = filePath.name,
                    dateTaken = cursor.eTime,
                    albums = cursor.albums,
                    mimeType = cursor.mimeType
                )
            } else {
                // With no matching row only the path is filled in.
                MediaItemInformation(path = path)
            }
        }
    }

}
