/*
 * Maps the current row of a bucket-level cursor to an AlbumData, reading bucket id, display name,
 * a "Count" column, the _data path and date_modified through column-name delegates; readRow simply
 * returns toAlbum, so both give the same value for the row.
 */
package ru.yandex.blackwolf.gallery.data.provider

import android.database.Cursor
import ru.yandex.blackwolf.util.CursorRow
import ru.yandex.blackwolf.utils.intColumn
import ru.yandex.blackwolf.utils.longColumn
import ru.yandex.blackwolf.utils.stringColumn

class BucketCursor(cursor: Cursor) : CursorRow<AlbumData>(cursor) {

    private val id by stringColumn("bucket_id")
    private val name by stringColumn("bucket_display_name")
    /**
     * The cursor must expose a column named exactly "Count"; it becomes the album's photos value.
     */
    private val itemsCount by intColumn("Count")
    private val path by stringColumn("_data")
    private val dateModified by longColumn("date_modified")

    fun toAlbum(): AlbumData {
        return AlbumData(
            bucketId = id,
            name = name,
            photos = itemsCount,
            itemPath = path,
            itemLastModified = dateModified
        )
    }

    override fun readRow(): AlbumData {
        return toAlbum()
    }
}
