/*
 * Exposes the named columns of a media row through delegated properties, and turns the two album
 * bitmask columns into AlbumSet values whenever those are read.
 */
package ru.yandex.blackwolf.provider

import android.database.Cursor
import ru.yandex.blackwolf.model.AlbumSet
import ru.yandex.blackwolf.util.CursorRow
import ru.yandex.blackwolf.utils.booleanColumn
import ru.yandex.blackwolf.utils.longColumn
import ru.yandex.blackwolf.utils.nullableLongColumn
import ru.yandex.blackwolf.utils.nullableStringColumn

internal class MediaCursor(cursor: Cursor) : CursorRow<Any>(cursor) {
    val parent by nullableStringColumn("PARENT")
    val name by nullableStringColumn("NAME")
    private val displayName by nullableStringColumn("DISPLAY_NAME")
    val isDir by booleanColumn("IS_DIR")
    val size by longColumn("SIZE")
    val eTag by nullableStringColumn("ETAG")
    private val lastModified by longColumn("LAST_MODIFIED")
    val photosliceTime by nullableLongColumn("PHOTOSLICE_TIME")
    val eTime by longColumn("ETIME")
    private val isShared by booleanColumn("SHARED")
    private val isReadOnly by booleanColumn("READONLY")
    private val publicUrl by nullableStringColumn("PUBLIC_URL")
    val mimeType by nullableStringColumn("MIME_TYPE")
    private val mediaType by nullableStringColumn("MEDIA_TYPE")
    private val mpfsFileId by nullableStringColumn("MPFS_FILE_ID")
    private val hasThumbnail by booleanColumn("HAS_THUMBNAIL")
    private val albumsMask by longColumn("ALBUMS_MASK")
    private val excludedAlbumsMask by longColumn("EXCLUDED_ALBUMS_MASK")

    /**
     * A new AlbumSet is built from albumsMask on every access rather than cached, so callers never
     * share one instance.
     */
    val albums: AlbumSet
        get() = AlbumSet(albumsMask)

    /**
     * Same pattern for EXCLUDED_ALBUMS_MASK, giving a separate set from albums.
     */
    val excludedAlbums: AlbumSet
        get() = AlbumSet(excludedAlbumsMask)
}
