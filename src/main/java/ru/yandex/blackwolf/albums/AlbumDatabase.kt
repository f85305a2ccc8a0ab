/*
 * Wraps the SQLDelight-generated albums database behind plain methods that mostly delegate to one
 * of four query groups: database info, albums, album items and album headers. Reads end in
 * executeAsList, executeAsOne or executeAsOneOrNull, so an absent single row comes back as null
 * rather than an exception. Each write runs its own statement, and multi-step writes are not
 * atomic unless the caller wraps them in runInTransaction. Enum columns are converted by the
 * adapters passed in the driver constructor, and addChangeListener hooks callers onto the info ids
 * query.
 */
package ru.yandex.blackwolf.albums

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.db.SqlDriver

import ru.yandex.blackwolf.albums.database.Album
import ru.yandex.blackwolf.albums.database.AlbumDatabaseInfo
import ru.yandex.blackwolf.albums.database.AlbumItem
import ru.yandex.blackwolf.albums.database.AlbumDatabase as AlbumsDb
import ru.yandex.blackwolf.albums.model.AlbumData
import ru.yandex.blackwolf.albums.model.AlbumFetchStatus
import ru.yandex.blackwolf.albums.model.AlbumItemData
import ru.yandex.blackwolf.albums.model.AlbumsSnapshotStatus

class AlbumDatabase(private val db: AlbumsDb) {

    private val infoQueries = db.albumDatabaseInfoQueries
    private val albumQueries = db.albumQueries
    private val itemQueries = db.albumItemQueries
    private val dirtyQueries = db.albumHeaderQueries

    /**
     * Builds the generated database from a raw driver, adding the adapters that convert
     * Album.fetchStatus and AlbumDatabaseInfo.snapshotStatus to and from their enums; without them
     * those columns could not be bound or read.
     */
    constructor(driver: SqlDriver) : this(
        AlbumsDb(
            driver,
            Album.AlbumAdapter(AlbumFetchStatus.EnumAdapter.INSTANCE),
            AlbumDatabaseInfo.AlbumDatabaseInfoAdapter(AlbumsSnapshotStatus.EnumAdapter.INSTANCE)
        )
    )

    /**
     * The mapQuery mapper turns each row's two columns into a Pair, so callers get name-to-flag
     * pairs rather than a generated row type; the order is whatever the query returns.
     */
    fun getDirtyFlags(resourceIds: Collection<String>): List<Pair<String, Boolean>> =
        itemQueries.mapQuery(resourceIds) { name, flag -> name to flag }.executeAsList()

    fun getAlbumItemIds(exclude: Set<String>, time: Long): List<String> =
        itemQueries.selectNewIds(exclude, time).executeAsList()

    fun getAlbumIds(dirty: Boolean): List<String> =
        albumQueries.selectIdsByFlag(dirty).executeAsList()

    fun getAlbumIdsByStatus(dirty: Boolean, fetchStatus: AlbumFetchStatus): List<String> =
        albumQueries.selectIdsByFlagAndStatus(dirty, fetchStatus).executeAsList()

    /**
     * executeAsOneOrNull yields null when no row matches and throws if the query returns more than
     * one row.
     */
    fun getAlbum(id: String): Album? = albumQueries.selectByUrl(id).executeAsOneOrNull()

    fun getAlbumInfo(): AlbumDatabaseInfo? = infoQueries.selectAll().executeAsOneOrNull()

    fun getAlbumItem(albumId: String, itemId: String): AlbumItem? =
        itemQueries.selectTrack(albumId, itemId).executeAsOneOrNull()

    fun updateInfoTime(time: Long) {
        infoQueries.deleteById(time)
    }

    fun updateItemTime(resourceId: String, time: Long?) {
        itemQueries.updateName(time, resourceId)
    }

    /**
     * Runs two separate statements, first updateFlag with the flag alone, then updateFlagAt with
     * the flag and time; outside runInTransaction a failure in the second leaves the first
     * applied.
     */
    fun updateAlbumDirty(albumId: String, dirty: Boolean, time: Long) {
        dirtyQueries.updateFlag(albumId, dirty)
        dirtyQueries.updateFlagAt(albumId, dirty, time)
    }

    /**
     * noEnclosing = false lets this join a transaction that is already open instead of throwing,
     * so these calls can nest; an exception escaping block rolls the transaction back and
     * propagates.
     */
    fun runInTransaction(block: () -> Unit) {
        db.transaction(noEnclosing = false) {
            block()
        }
    }

    /**
     * Passes every Album column, including id, dirty and fetchStatus, in the order of the
     * generated insert's parameters; replaceAlbum below takes the same arguments but goes through
     * the replace query.
     */
    fun insertAlbum(album: Album) {
        albumQueries.insertAlbumWithStatus(
            album.id, album.dirty, album.fetchStatus, album.type, album.position, album.title,
            album.itemsCount, album.coverId, album.created, album.modified
        )
    }

    fun insertAlbumInfo(info: AlbumDatabaseInfo) {
        infoQueries.insertSnapshot(info.databaseId, info.handle, info.revision, info.snapshotStatus)
    }

    fun insertItem(item: AlbumItem) {
        itemQueries.insertFullTrack(
            item.albumId, item.itemId, item.dirty, item.resourceId, item.position, item.created,
            item.modified
        )
    }

    fun deleteByStatus(fetchStatus: AlbumFetchStatus) {
        albumQueries.deleteByStatus(fetchStatus)
    }

    fun setFetchStatus(fetchStatus: AlbumFetchStatus, id: String) {
        albumQueries.updateStatusByUrl(fetchStatus, id)
    }

    fun setFetchStatusAndDirty(fetchStatus: AlbumFetchStatus, id: String, dirty: Boolean) {
        albumQueries.updateStatusAndFlag(fetchStatus, id, dirty)
    }

    fun setSnapshotStatus(snapshotStatus: AlbumsSnapshotStatus) {
        infoQueries.updateStatus(snapshotStatus)
    }

    /**
     * Only the AlbumData fields are written; id goes last to match the generated statement's
     * parameter order, so reordering these arguments would bind values to other columns.
     */
    fun updateAlbum(data: AlbumData, id: String) {
        albumQueries.insertAlbum(
            data.type, data.position, data.title, data.itemsCount, data.coverId, data.created,
            data.modified, id
        )
    }

    /**
     * As in updateAlbum, the two keys come after the data fields because that is the generated
     * statement's parameter order.
     */
    fun updateItem(data: AlbumItemData, albumId: String, itemId: String) {
        itemQueries.insertTrack(
            data.resourceId, data.position, data.created, data.modified, albumId, itemId
        )
    }

    fun deleteAlbum(id: String) {
        albumQueries.deleteByUrl(id)
    }

    fun deleteItem(albumId: String, itemId: String) {
        itemQueries.deleteByAlbumAndTrack(albumId, itemId)
    }

    /**
     * Listeners are never removed here, so each call adds one more callback; onChanged runs
     * whenever SQLDelight notifies the info ids query after a write.
     */
    fun addChangeListener(onChanged: () -> Unit) {
        infoQueries.selectIds().addListener(
            object : Query.Listener {
                override fun queryResultsChanged() {
                    onChanged()
                }
            }
        )
    }

    fun replaceAlbum(album: Album) {
        albumQueries.replaceAlbum(
            album.id, album.dirty, album.fetchStatus, album.type, album.position, album.title,
            album.itemsCount, album.coverId, album.created, album.modified
        )
    }

    fun replaceItem(item: AlbumItem) {
        itemQueries.replaceFullTrack(
            item.albumId, item.itemId, item.dirty, item.resourceId, item.position, item.created,
            item.modified
        )
    }

    fun markStatus(fetchStatus: AlbumFetchStatus) {
        albumQueries.markStatus(fetchStatus)
    }

    fun hasDirtyItems(): Boolean = itemQueries.isEmpty().executeAsOne()

    /**
     * Four deletes in a fixed order, headers, items, albums and then info, each its own statement;
     * wrap the call in runInTransaction if a half-cleared database must never be visible.
     */
    fun clearAll() {
        dirtyQueries.deleteAll()
        itemQueries.deleteAllTracks()
        albumQueries.deleteAll()
        infoQueries.deleteAll()
    }

    fun deleteItemsOfAlbum(albumId: String) {
        itemQueries.deleteTrack(albumId)
    }

    fun clearDirty(albumId: String) {
        dirtyQueries.deleteByName(albumId)
    }

    fun deleteResource(resourceId: String) {
        itemQueries.deleteByAlbum(resourceId)
    }

    fun resetAlbumItems(albumId: String) {
        itemQueries.markDeleted(albumId)
    }

    fun markClean(albumId: String) {
        dirtyQueries.deleteByKey(albumId)
    }
}
