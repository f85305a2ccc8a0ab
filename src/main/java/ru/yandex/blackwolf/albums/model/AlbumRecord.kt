/*
 * Presents one sync record as an Album. Its id, dirty flag and fetch status come from the caller,
 * while the content fields are read from the provider.
 */
package ru.yandex.blackwolf.albums.model

import ru.yandex.blackwolf.albums.database.Album
import ru.yandex.blackwolf.datasync.model.FieldsProvider

internal class AlbumRecord(
    override val id: String,
    override val dirty: Boolean,
    override val fetchStatus: AlbumFetchStatus,
    fields: FieldsProvider
) : Album {

    /**
     * The provider is read once here, and every content getter below returns the stored value, so
     * later changes to the provider are not seen.
     */
    private val data: AlbumData = AlbumData.fromSource(fields)

    val isDirty
        get() = dirty

    override val type
        get() = data.type

    override val position
        get() = data.position

    override val title
        get() = data.title

    override val itemsCount
        get() = data.itemsCount

    override val coverId
        get() = data.coverId

    override val created
        get() = data.created

    override val modified
        get() = data.modified
}
