/*
 * Wraps one MediaStore cursor row in delegated column properties: the DATA column as a non-null
 * string, the MIME type as nullable and the date taken as a long.
 */
package ru.yandex.blackwolf.autoupload.media

import android.database.Cursor
import android.provider.MediaStore
import ru.yandex.blackwolf.util.CursorRow
import ru.yandex.blackwolf.utils.longColumn
import ru.yandex.blackwolf.utils.nullableStringColumn
import ru.yandex.blackwolf.utils.stringColumn

internal class MediaRow(cursor: Cursor) : CursorRow<Any?>(cursor) {
    
    val uri by stringColumn(MediaStore.MediaColumns.DATA)
    val mimeType by nullableStringColumn("mime_type")
    val dateTaken by longColumn("datetaken")
}
