package ru.yandex.blackwolf.gallery.data.provider

import android.database.Cursor
import android.provider.BaseColumns
import android.provider.MediaStore
import ru.yandex.blackwolf.util.CursorRow
import ru.yandex.blackwolf.utils.longColumn
import ru.yandex.blackwolf.utils.nullableStringColumn
import ru.yandex.blackwolf.utils.stringColumn

class MediaItemCursor(cursor: Cursor) : CursorRow<MediaStoreItem>(cursor) {
    private val mediaId by longColumn(BaseColumns._ID)
    private val path by stringColumn(MediaStore.MediaColumns.DATA)
    private val albumId by stringColumn(MediaStore.MediaColumns.BUCKET_ID)
    private val albumName by nullableStringColumn(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
    /**
     * MediaStore keeps DATE_TAKEN in milliseconds but DATE_ADDED and DATE_MODIFIED in seconds;
     * only the first two go through pickDateMillis, while dateModified is handed on unchanged.
     */
    private val dateTaken by longColumn(MediaStore.Video.VideoColumns.DATE_TAKEN)
    private val dateAdded by longColumn(MediaStore.MediaColumns.DATE_ADDED)
    private val dateModified by longColumn(MediaStore.MediaColumns.DATE_MODIFIED)
    private val size by longColumn(MediaStore.MediaColumns.SIZE)
    private val mimeType by nullableStringColumn(MediaStore.MediaColumns.MIME_TYPE)
    private val duration by longColumn(MediaStore.Video.VideoColumns.DURATION)

    override fun readRow(): MediaStoreItem = toMediaItem()

    fun toMediaItem(): MediaStoreItem {
        return MediaStoreItem(
            mediaId = mediaId,
            path = path,
            bucketId = albumId,
            bucketName = albumName,
            dateTaken = pickDateMillis(dateTaken, dateAdded),
            dateModified = dateModified,
            size = size,
            mimeType = resolveMimeType(mimeType, path, defaultMimeType = "video/*"),
            duration = duration
        )
    }
}
