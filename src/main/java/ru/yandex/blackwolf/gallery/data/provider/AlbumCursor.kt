/*
 * Builds an AlbumData from the cursor's current row. readRow, the CursorRow hook, delegates to
 * toAlbum, and each value comes from a property delegated to a column reader keyed by column name.
 */
package ru.yandex.blackwolf.gallery.data.provider

import android.database.Cursor
import android.provider.MediaStore
import ru.yandex.blackwolf.util.CursorRow
import ru.yandex.blackwolf.utils.intColumn
import ru.yandex.blackwolf.utils.longColumn
import ru.yandex.blackwolf.utils.stringColumn

class AlbumCursor(cursor: Cursor) : CursorRow<AlbumData>(cursor) {
    private val id by stringColumn(MediaStore.MediaColumns.BUCKET_ID)
    private val name by stringColumn(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
    /**
     * "Count" is a plain literal and not a MediaStore column, so the album query itself has to
     * project a column with exactly this name.
     */
    private val itemsCount by intColumn("Count")
    private val path by stringColumn(MediaStore.MediaColumns.DATA)
    private val dateModified by longColumn(MediaStore.MediaColumns.DATE_MODIFIED)

    override fun readRow(): AlbumData = toAlbum()

    fun toAlbum(): AlbumData {
        return AlbumData(
            bucketId = id,
            name = name,
            videos = itemsCount,
            itemPath = path,
            itemLastModified = dateModified
        )
    }
}
