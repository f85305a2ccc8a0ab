/*
 * Removes media items from the gallery database and queues their removal from storage, in chunks
 * of at most 100. For each chunk, execute checks the MediaStore paths against roots lacking
 * document-tree permission. A chunk that passes is added to the deletion registry and removed from
 * the database. It is then passed on as a DeleteMediaItemsFromStorageCommandRequest, which
 * GroupCommand handles. The first blocked chunk stops the loop and posts a StorageDeleteEvent.
 */
package ru.yandex.blackwolf.gallery.data.command

import javax.inject.Inject

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.domain.gallery.MediaStoreContentSource
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.gallery.data.GallerySource
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider
import ru.yandex.blackwolf.gallery.data.legacy.StorageDeleteEvent
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.storage.DocumentsTreeManager
import ru.yandex.util.FilePath

/**
 * Command for processing items deletion.
 */
class ItemsCommand @Inject internal constructor(
    private val mediaStoreProvider: MediaStoreReader,
    private val eventSender: EventSink,
    private val gallery: GalleryDataProvider,
    private val commandStarter: RequestListener,
    private val documentsTreeManager: DocumentsTreeManager,
    private val deleteInProgressRegistry: GallerySource,
) : Command<DeleteMediaItemsCommandRequest> {

    /**
     * Set at the start of each execute, and findUnpermittedRoot reads it, so calling that method
     * before execute throws UninitializedPropertyAccessException.
     */
    private lateinit var unpermittedRoots: Sequence<FilePath>

    /**
     * Returns the path of the first unpermitted root that contains any item, or null. Items
     * without a MediaStoreContentSource add no path, and paths that FilePath.parse rejects are
     * dropped.
     */
    private fun findUnpermittedRoot(items: List<MediaItem>): String? {
        val videoIds = mutableListOf<Long>()
        val photoIds = mutableListOf<Long>()
        items.forEach {
            val itemSource = it.source
            if (itemSource is MediaStoreContentSource) {
                if (itemSource.isVideo) {
                    videoIds.add(itemSource.mediaStoreId)
                } else {
                    photoIds.add(itemSource.mediaStoreId)
                }
            }
        }
        val sourcePaths = mediaStoreProvider.getPathsForIds(photoIds, videoIds)
            .mapNotNull { FilePath.parse(it) }
        // first unpermitted root that holds any of the items
        return unpermittedRoots
            .firstOrNull { root -> sourcePaths.any { it.isWithin(root) } }
            ?.path
    }

    override fun execute(request: DeleteMediaItemsCommandRequest) {

        unpermittedRoots = documentsTreeManager.rootsWithMissingPermission.asSequence()

        // process items in chunks of at most 100
        val requestSize = request.items.size
        var index = 0
        var count: Int
        while (index < requestSize) {
            // For 250 items the chunks are 100, 100 and 50, the last count being requestSize -
            // index.
            count = kotlin.math.min(requestSize - index, 100)
            val items = request.items.subList(index, index + count)
            val maybeUnpermittedRoot = findUnpermittedRoot(items)
            if (maybeUnpermittedRoot != null) {
                if (DebugFlags.isDebuggable) {
                    AppLog.verbose(TAG, "found not permitted storage: $maybeUnpermittedRoot")
                }
                // drop(index) also takes chunks not yet checked: a block in the second chunk of
                // 250 items posts 150 items, while the first chunk is already gone from the
                // database.
                eventSender.post(
                    StorageDeleteEvent(maybeUnpermittedRoot, request.items.drop(index))
                )

                return
            }

            // Items enter the registry before the database delete, so they are listed while
            // storage deletion runs; GroupCommand removes each entry again.
            items.forEach { deleteInProgressRegistry.addItemId(it) }

            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "deleting items from database")
            }
            gallery.removeMediaItems(items)

            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "items deleted")
            }
            commandStarter.onRequest(DeleteMediaItemsFromStorageCommandRequest(items))
            index += count
        }
    }

    companion object {
        private const val TAG = "DeleteMediaItemsCommand"
    }
}
