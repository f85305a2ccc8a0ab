/*
 * Maps each row of a media-store query cursor to a MediaStoreItem. Column handles are created from
 * column names when the object is built, and the delegated properties read their values through
 * those handles. readRow assembles the item and normalises its date and MIME type on the way.
 */
package ru.yandex.blackwolf.gallery.data.provider

import android.database.Cursor
import ru.yandex.blackwolf.util.CursorRow
import ru.yandex.blackwolf.utils.longColumn
import ru.yandex.blackwolf.utils.nullableStringColumn

internal class MediaStoreCursor(cursor: Cursor): CursorRow<MediaStoreItem>(cursor) {
    private val mediaIdColumn = longColumn("_id")
    private val pathColumn = nullableStringColumn("_data")
    private val albumIdColumn = nullableStringColumn("bucket_id")
    private val albumNameColumn = nullableStringColumn("bucket_display_name")
    private val dateTakenColumn = longColumn("datetaken")
    private val dateAddedColumn = longColumn("date_added")
    private val dateModifiedColumn = longColumn("date_modified")
    private val sizeColumn = longColumn("_size")
    private val mimeTypeColumn = nullableStringColumn("mime_type")

    private val mediaId by mediaIdColumn
    private val path by pathColumn
    private val albumId by albumIdColumn
    private val albumName by albumNameColumn
    private val dateTaken by dateTakenColumn
    private val dateAdded by dateAddedColumn
    private val dateModified by dateModifiedColumn
    private val size by sizeColumn
    private val mimeType by mimeTypeColumn

    override fun readRow(): MediaStoreItem {
        return MediaStoreItem(
            mediaId,
            path,
            albumId,
            albumName,
            pickDateMillis(dateTaken, dateAdded),
            dateModified,
            size,
            resolveMimeType(mimeType, path, "image/*")
        )
    }
}
