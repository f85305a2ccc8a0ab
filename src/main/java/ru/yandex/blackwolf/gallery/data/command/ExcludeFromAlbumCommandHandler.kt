/*
 * Removes media items from one album on this device and queues a server operation for each
 * affected disk path, then asks for a sync. execute splits the items into chunks, and each chunk
 * goes through excludeFromAlbum inside one database transaction. In that transaction,
 * excludeAndCollect rewrites the matching disk rows and returns their photoslice times and paths.
 * Gallery items then get the album subtracted through countUpdates, and one pending operation is
 * stored per path. Once every chunk is done, a sync-started event is posted and a
 * pending-operations sync is requested.
 */
package ru.yandex.blackwolf.gallery.data.command

import javax.inject.Inject
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider
import ru.yandex.blackwolf.gallery.data.database.ItemUpdate
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.model.BeautyBasedAlbumId
import ru.yandex.blackwolf.model.AlbumSet
import ru.yandex.blackwolf.model.AlbumSetsKt
import ru.yandex.blackwolf.offline.operations.ImmutableOperation
import ru.yandex.blackwolf.offline.operations.OperationStore
import ru.yandex.blackwolf.offline.operations.command.SyncPendingOperationsCommandRequest
import ru.yandex.blackwolf.offline.operations.excludefromalbum.ExcludeFromAlbumPayload
import ru.yandex.blackwolf.provider.DiskDatabase
import ru.yandex.blackwolf.provider.DiskItemRow
import ru.yandex.blackwolf.provider.TransactionHelper
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.RequestListener

class ExcludeFromAlbumCommandHandler @Inject constructor(
    private val galleryDao: MediaItemDao,
    private val transactions: TransactionHelper,
    private val dataProvider: GalleryDataProvider,
    private val diskDatabase: DiskDatabase,
    private val pendingOperations: OperationStore,
    private val commandStarter: RequestListener,
    private val eventSender: EventSink,
) : Command<ExcludeFromAlbumCommandRequest> {
    /**
     * For example, 450 items make chunks of 200, 200 and 50, and each chunk gets its own
     * transaction.
     */
    override fun execute(request: ExcludeFromAlbumCommandRequest) {
        // Items are processed in batches of 200
        for (items in request.items.asSequence().chunked(200)) {
            excludeFromAlbum(request.albumId, items)
        }
        // The event and the sync request are sent once, after every chunk. With an empty item list
        // no chunk runs, but they are still sent.
        eventSender.post(Events.SyncStarted())
        commandStarter.onRequest(SyncPendingOperationsCommandRequest())
    }

    /**
     * Photoslice times and paths of the rows the query matched. times can be shorter than paths,
     * because rows with no time add only a path.
     */
    private data class ServerResult(
        val times: List<Long>,
        val paths: List<String>,
    )

    private fun excludeFromAlbum(albumId: BeautyBasedAlbumId, items: List<MediaItem>) {
        transactions.runInTransaction {
            val result = excludeAndCollect(albumId, items)
            // Gallery items are looked up by itemId, so items without an itemId are dropped. Each
            // update pairs the current item with a copy whose album set no longer holds albumId.
            dataProvider.countUpdates(result.times) {
                galleryDao.getItemsForIds(items.mapNotNull { it.itemId })
                    .map { item ->
                        ItemUpdate(
                            current = item,
                            update = item.copy(
                                albums = AlbumSet(item.albums.subtract(setOf(albumId))),
                            )
                        )
                    }
            }
            // Adds one operation per collected path, allowing at most 6 attempts each. This runs
            // in the operation store's own transaction, nested inside the outer one.
            pendingOperations.runInTransaction {
                for (path in result.paths) {
                    pendingOperations.add(
                        ImmutableOperation.builder()
                            .setType("exclude_from_album_payload")
                            .setPayload(ExcludeFromAlbumPayload(path, albumId))
                            .setMaxAttempts(6)
                            .build()
                    )
                }
            }
        }
    }

    private fun excludeAndCollect(albumId: BeautyBasedAlbumId, items: List<MediaItem>): ServerResult {
        val newItems = mutableListOf<DiskItemRow>()
        val newPaths = mutableListOf<String>()
        val newServerTimes = mutableListOf<Long>()
        // Rows are selected only by server ETag. Items with no ETag are skipped, and duplicate
        // ETags collapse while keeping first-seen order.
        val items = items.mapNotNullTo(LinkedHashSet(), MediaItem::serverETag)
        val projection = arrayOf(
            "PARENT",
            "NAME",
            "IS_DIR",
            "PHOTOSLICE_TIME",
            "ALBUMS_MASK",
            "EXCLUDED_ALBUMS_MASK",
        )
        val c = diskDatabase.querySlice(albumId, items, projection)
        c.use {
            while (c.moveToNext()) {
                val newItem = DiskItemRow().apply {
                    setFullPath(c.parent, c.name)
                    setDirectory(c.isDir)
                    // The album moves from the row's album mask to its excluded mask, so the row
                    // records an explicit exclusion.
                    setAlbums(c.albums - albumId)
                    setExcludedAlbums(c.excludedAlbums + albumId)
                }
                newItems += newItem
                newItem.path.let {
                    newPaths += it
                }
                // A row with a null photoslice time still adds its path but adds no time.
                c.photosliceTime?.let { newServerTimes += it }
            }
        }
        // The rows are handed to onItemReady only after the cursor has been closed.
        newItems.forEach { newItem ->
            diskDatabase.onItemReady(newItem)
        }
        return ServerResult(newServerTimes, newPaths)
    }
}
