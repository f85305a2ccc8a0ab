/*
 * Presents one sync record as an AlbumItem. Its identity and dirty flag come from the constructor,
 * while the content fields are parsed once from the provider.
 */
package ru.yandex.blackwolf.albums.model

import ru.yandex.blackwolf.albums.database.AlbumItem
import ru.yandex.blackwolf.datasync.model.FieldsProvider

internal class AlbumItemRecord(
    override val albumId: String,
    override val itemId: String,
    override val dirty: Boolean,
    fields: FieldsProvider
) : AlbumItem {

    /**
     * Parsing happens in the constructor, so a bad provider fails when the record is built, not
     * when a getter is called.
     */
    private val data: AlbumItemData = AlbumItemData.fromSource(fields)

    val isDirty
        get() = dirty

    override val resourceId
        get() = data.resourceId

    override val position
        get() = data.position

    override val created
        get() = data.created

    override val modified
        get() = data.modified
}
