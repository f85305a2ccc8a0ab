/*
 * Maps the current row of a media-store cursor to a MediaItemInformation holding size, dimensions,
 * path, date taken, MIME type and bucket id, each read through a delegate keyed by its column
 * name.
 */
package ru.yandex.blackwolf.gallery.data.provider

import android.database.Cursor
import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation
import ru.yandex.blackwolf.util.CursorRow
import ru.yandex.blackwolf.utils.intColumn
import ru.yandex.blackwolf.utils.longColumn
import ru.yandex.blackwolf.utils.stringColumn

class MediaStoreItemCursor(cursor: Cursor) : CursorRow<Any>(cursor) {

    private val size by longColumn("_size")
    private val width by intColumn("width")
    private val height by intColumn("height")
    private val path by stringColumn("_data")
    private val dateTaken by longColumn("datetaken")
    private val mimeType by stringColumn("mime_type")
    private val bucket by stringColumn("bucket_id")



    fun toMediaItemInformation(): MediaItemInformation {
        return MediaItemInformation(
            path = path,
            size = size,
            width = width,
            height = height,
            dateTaken = dateTaken,
            mimeType = mimeType,
            bucketId = bucket,
        )
    }

    /**
     * Declared as Any, so through the generic row reader the MediaItemInformation comes back as
     * Any and callers must cast it.
     */
    override fun readRow(): Any {
        return toMediaItemInformation()
    }
}
