/*
 * Queues files found in auto-upload albums, then notifies the uploader and starts follow-up
 * commands. execute drives enqueueNewItems, which calls enqueueFromSource twice per album; each
 * call inserts a set into uploadQueue and adds its size to addedCount, which execute logs last.
 */
package ru.yandex.blackwolf.upload

import javax.inject.Inject
import ru.yandex.blackwolf.autoupload.CheckAndStartAutouploadCommandRequest
import ru.yandex.blackwolf.gallery.data.command.MergePhotosliceCommandRequest
import ru.yandex.blackwolf.model.BucketAlbumId
import ru.yandex.blackwolf.provider.BucketAlbumsProvider
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.stats.TechEventsAgent

class UploadPlan @Inject constructor(
    private val uploader: DiskUploader,
    private val commandStarter: RequestListener,
    private val albumsProvider: BucketAlbumsProvider,
    private val mediaStoreCollector: UploadTask,
    private val uploadQueue: UploadQueue,
    private val techEventsAgent: TechEventsAgent,
) : Command<PrepareAutouploadOnlyNewCommandRequest> {
    /**
     * A running total kept across every execute call on this instance.
     */
    private var addedCount = 0

    private fun enqueueNewItems() {
        // Only albums marked uploadAlways or uploadByDefault pass, and mapNotNull drops those
        // whose id is null.
        val autouploadableBucketAlbums = albumsProvider.getAlbumsSync()
            .filter { it.uploadAlways || it.uploadByDefault }
            .mapNotNull { album -> album.id }

        for (it in autouploadableBucketAlbums) {
            val bucketId = it.bucketId

            enqueueFromSource { mediaStoreCollector.collectBucketFiles(bucketId) }
            enqueueFromSource { mediaStoreCollector.collectBucketFilesByName(bucketId) }
        }
    }

    private fun enqueueFromSource(source: () -> HashSet<AutoUploadFile>) {
        val items = source.invoke()
        uploadQueue.insertAutoUploadItems(items)
        // Adds the set size as returned: 3 files from the first source, then 2 from the second,
        // add 5.
        addedCount += items.size
    }

    override fun execute(request: PrepareAutouploadOnlyNewCommandRequest) {
        enqueueNewItems()

        // Runs after all inserts, so the uploader learns of the new items before the follow-up
        // requests go out.
        uploader.onQueueChanged()
        commandStarter.onRequest(CheckAndStartAutouploadCommandRequest())
        commandStarter.onRequest(MergePhotosliceCommandRequest())

        techEventsAgent.logEvent("upload_queue", mapOf("add_autouploaded_items" to addedCount.toString()))
    }
}
