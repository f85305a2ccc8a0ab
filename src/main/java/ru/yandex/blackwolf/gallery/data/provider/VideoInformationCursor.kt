/*
 * Maps a MediaStore video cursor row to a MediaItemInformation. The column delegates are created
 * from MediaStore column names, and the private properties delegate to them.
 * toMediaItemInformation collects those properties, and readRow returns that result to CursorRow.
 */
package ru.yandex.blackwolf.gallery.data.provider

import android.database.Cursor
import android.provider.MediaStore
import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation
import ru.yandex.blackwolf.util.CursorRow
import ru.yandex.blackwolf.utils.longColumn
import ru.yandex.blackwolf.utils.stringColumn

class VideoInformationCursor(cursor: Cursor) : CursorRow<Any>(cursor) {
    private val sizeDelegate = longColumn(MediaStore.MediaColumns.SIZE)

    private val pathDelegate = stringColumn(MediaStore.MediaColumns.DATA)

    /**
     * Resolution is passed on as the raw string from the RESOLUTION column rather than split into
     * width and height.
     */
    private val resolutionDelegate = stringColumn(MediaStore.Video.VideoColumns.RESOLUTION)

    private val durationDelegate = longColumn(MediaStore.Video.VideoColumns.DURATION)

    private val dateTakenDelegate = longColumn(MediaStore.MediaColumns.DATE_TAKEN)

    private val mimeTypeDelegate = stringColumn(MediaStore.MediaColumns.MIME_TYPE)

    private val bucketDelegate = stringColumn(MediaStore.MediaColumns.BUCKET_ID)

    private val size by sizeDelegate

    private val path by pathDelegate

    private val resolution by resolutionDelegate

    private val duration by durationDelegate

    private val dateTaken by dateTakenDelegate

    private val mimeType by mimeTypeDelegate

    private val bucket by bucketDelegate

    fun toMediaItemInformation(): MediaItemInformation {
        return MediaItemInformation(
                path = path,
                size = size,
                resolution = resolution,
                duration = duration,
                dateTaken = dateTaken,
                mimeType = mimeType,
                bucketId = bucket
            )
    }

    /**
     * The return type is Any to match the CursorRow<Any> type parameter, but the value returned is
     * always a MediaItemInformation.
     */
    override fun readRow(): Any {
        return toMediaItemInformation()
    }
}
