/*
 * Re-queues media items for upload to the disk and sets their gallery rows to sync status 7.
 * execute walks the request in chunks and loads each chunk's rows inside runAfterTransaction. For
 * each row it either marks a finished upload of the same path for retry or adds a new
 * FileUploadItem. The uploader is told of queue changes after each non-empty chunk. After all
 * chunks, if any row was processed, one ItemsAdded event is posted and uploading starts.
 */
package ru.yandex.blackwolf.gallery.data.command

import javax.inject.Inject
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.gallery.data.database.ItemSyncData
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao
import ru.yandex.blackwolf.gallery.data.database.MediaItemModel
import ru.yandex.blackwolf.provider.TransactionHelper
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.upload.DiskUploader
import ru.yandex.blackwolf.upload.FileUploadItem
import ru.yandex.blackwolf.upload.UploadCodes
import ru.yandex.blackwolf.upload.UploadItem
import ru.yandex.blackwolf.upload.UploadQueue

class QueueReuploadCommand @Inject constructor(
    private val eventSender: EventSink,
    private val uploadQueue: UploadQueue,
    private val diskUploader: DiskUploader,
    private val galleryDao: MediaItemDao,
    private val databaseTransactions: TransactionHelper,
) : Command<QueueReuploadCommandRequest> {
    override fun execute(request: QueueReuploadCommandRequest) {
        var reuploadedItems = 0
        // Each chunk gets its own runAfterTransaction block; for example, 45 items give chunks of
        // 20, 20 and 5.
        for (items in request.mediaItems.chunked(20)) {
            databaseTransactions.runAfterTransaction {
                // mapNotNull drops items without an itemId, so the count added below comes from
                // the returned rows, not from the chunk size.
                val list = galleryDao.getItemsForIds(items.mapNotNull { it.itemId })
                list.forEach { record: MediaItemModel ->
                    val existing = findFinishedUpload(record.path)
                    // A finished upload for the same path is marked for retry instead of adding a
                    // second queue record for that path.
                    if (existing != null) {
                        uploadQueue.markRetry(existing)
                    } else {
                        addUploadFromRecord(record.path, record)
                    }
                    galleryDao.updateItemRows(listOf(ItemSyncData.forStatus(7).applyTo(record)))
                }
                if (!list.isEmpty()) {
                    diskUploader.onQueueChanged()
                    reuploadedItems += list.size
                }
            }
        }
        // When no rows were returned across all chunks, no event is posted and uploading is not
        // started.
        if (reuploadedItems > 0) {
            eventSender.post(Events.ItemsAdded(reuploadedItems, false))
            diskUploader.startUploading()
        }
    }

    /**
     * Returns the first upload for the path that is done, or null; use closes the
     * cursor.
     */
    private fun findFinishedUpload(path: String): UploadItem? {
        // return@use leaves the use lambda, not just forEach, so the scan stops at the first done
        // upload.
        return uploadQueue.queryBySrcName(path).use { cursor ->
            (cursor.toList() as List<UploadItem>).forEach { upload: UploadItem ->
                if (upload.isDone) {
                    return@use upload
                }
            }
            return@use null
        }
    }

    private fun addUploadFromRecord(path: String, record: MediaItemModel) {
        val type = UploadCodes.codeFor(record.mimeType)
        val eTime = record.eTime
        // The new upload targets /photostream and uses the type code derived from the record's
        // MIME type and the record's eTime.
        val uploadItem: FileUploadItem = FileUploadItem(path, "/photostream", type, eTime, 3)
        uploadQueue.addRecord(uploadItem)
    }
}
