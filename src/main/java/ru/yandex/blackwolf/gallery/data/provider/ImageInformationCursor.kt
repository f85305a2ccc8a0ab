/*
 * Turns the row the cursor is on into a MediaItemInformation: toMediaItemInformation reads each
 * column property, and readRow hands the same object to the CursorRow base.
 */
package ru.yandex.blackwolf.gallery.data.provider

import android.database.Cursor
import android.provider.MediaStore
import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation
import ru.yandex.blackwolf.util.CursorRow
import ru.yandex.blackwolf.utils.intColumn
import ru.yandex.blackwolf.utils.longColumn
import ru.yandex.blackwolf.utils.stringColumn

/**
 * Reads a media-store image row into MediaItemInformation: like the video cursor, with the
 * picture's width and height instead of a resolution string and a duration.
 */
class ImageInformationCursor(cursor: Cursor) : CursorRow<Any>(cursor) {
    /**
     * These by-delegated properties hold no value of their own, so every read calls the column
     * reader again.
     */
    private val size by longColumn(MediaStore.MediaColumns.SIZE)
    private val path by stringColumn(MediaStore.MediaColumns.DATA)
    private val width by intColumn(MediaStore.MediaColumns.WIDTH)
    private val height by intColumn(MediaStore.MediaColumns.HEIGHT)
    private val dateTaken by longColumn(MediaStore.MediaColumns.DATE_TAKEN)
    private val mimeType by stringColumn(MediaStore.MediaColumns.MIME_TYPE)
    private val bucket by stringColumn(MediaStore.MediaColumns.BUCKET_ID)

    /**
     * Reads each of the seven columns once per call, so the cursor must already sit on a valid
     * row.
     */
    fun toMediaItemInformation(): MediaItemInformation {
        return MediaItemInformation(
            path = path,
            size = size,
            width = width,
            height = height,
            dateTaken = dateTaken,
            mimeType = mimeType,
            bucketId = bucket
        )
    }

    /**
     * Same object as toMediaItemInformation, upcast to Any to match the CursorRow<Any> type
     * argument.
     */
    override fun readRow(): Any = toMediaItemInformation()
}
