/*
 * Deletes media items from storage one at a time and keeps the in-progress deletion registry in
 * step. Each item is removed through FileDeleteProcessor by its MediaStore URI and then dropped
 * from the registry that ItemsCommand filled. On missing tree permission, the rest of the batch
 * goes out as a StorageDeleteEvent and is cleared from the registry, and a gallery sync is
 * requested.
 */
package ru.yandex.blackwolf.gallery.data.command

import javax.inject.Inject

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.domain.gallery.MediaStoreContentSource
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.gallery.data.GallerySource
import ru.yandex.blackwolf.gallery.data.legacy.StorageDeleteEvent
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.storage.FileDeleteProcessor
import ru.yandex.blackwolf.storage.MissingOpenTreePermissionException

/**
 * Command for processing items deletion.
 */
class GroupCommand @Inject internal constructor(
    private val deleteInProgressRegistry: GallerySource,
    private val eventSender: EventSink,
    private val deleteProcessor: FileDeleteProcessor,
    private val commandStarter: RequestListener
) : Command<DeleteMediaItemsFromStorageCommandRequest> {

    override fun execute(request: DeleteMediaItemsFromStorageCommandRequest) {
        val items = request.items
        for (i in items.indices) {
            val item = items[i]
            // Every item must carry a MediaStoreContentSource, otherwise this cast throws
            // ClassCastException and the loop stops.
            val uri = (item.source as MediaStoreContentSource).mediaUri
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "deleting item: $uri")
            }
            try {
                deleteProcessor.deleteMediaStoreItem(uri)
                // Removal from the registry comes only after a successful delete, so the registry
                // shrinks item by item and a running sync sees its size change.
                deleteInProgressRegistry.removeItemId(item)
            } catch (e: MissingOpenTreePermissionException) {
                if (DebugFlags.isDebuggable) {
                    AppLog.verbose(TAG, "Missing open tree permission to delete item: $uri")
                }
                // drop(i) keeps the failing item and all items after it: with five items and a
                // failure at index 2, the event and the cleanup cover items 2, 3 and 4.
                val droppedItems = items.drop(i)
                eventSender.post(StorageDeleteEvent(e.storage, droppedItems))
                droppedItems.forEach { deleteInProgressRegistry.removeItemId(it) }
                commandStarter.onRequest(SyncGalleryCommandRequest())
                return
            }
        }
    }

    companion object {
        private const val TAG = "DeleteMediaItemsFromStorageCommand"
    }
}
