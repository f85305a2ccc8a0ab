/*
 * Clears the local state of files in a fixed order. It removes their database entries in one
 * transaction, deletes stored copies and drops download queue entries. It then posts one refresh
 * event per parent directory and invalidates blocks.
 */
package ru.yandex.blackwolf.commonactions

import javax.inject.Inject
import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.Storage
import ru.yandex.blackwolf.download.DownloadCommandRequest
import ru.yandex.blackwolf.download.DownloadQueueManager
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.gallery.data.command.ProcessDeletedFilesCommandRequest
import ru.yandex.blackwolf.provider.DiskDatabase
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.upload.UploadQueue
import ru.yandex.util.FilePath

class DeleteFileLocallyCommandHandler @Inject constructor(
    commandStarter: RequestListener,
    private val eventSender: EventSink,
    private val diskDatabase: DiskDatabase,
    private val downloadQueue: DownloadQueueManager,
    private val storage: Storage,
    private val uploadQueue: UploadQueue
) : BlocksInvalidatingCommand<DeleteFileLocallyCommandRequest>(commandStarter, eventSender) {

    /**
     * The result can be null when the item's path does not parse, so each caller has to handle a
     * missing path.
     */
    private fun FileItem.toRemotePath(): FilePath? {
        return FilePath.of(path)
    }

    override fun execute(request: DeleteFileLocallyCommandRequest) {
        val files = request.fileItems
        // The steps run in this order, and an exception in any step stops the ones after it.
        removeFromDatabase(files)
        removeLocalFiles(files)
        startDownloads(files)
        sendItemEvents(files)
        invalidateBlocks()
    }

    /**
     * Items whose path does not parse are skipped here. The dispatch below sits in finally, so the
     * deleted-files request is sent even when a database call throws. In that case commit is
     * skipped and the exception still propagates.
     */
    private fun removeFromDatabase(files: List<FileItem>) {
        try {
            diskDatabase.onBegin()
            files.mapNotNull { it.toRemotePath() }
                .forEach(diskDatabase::onDirectoryStarted)
            diskDatabase.onCommit()
        } finally {
            diskDatabase.onEnd()
            commandDispatcher.onRequest(ProcessDeletedFilesCommandRequest(files))
        }
    }

    private fun removeLocalFiles(files: List<FileItem>) {
        files.forEach(::removeLocalFile)
    }

    private fun removeLocalFile(file: FileItem) {
        val path = file.toRemotePath()
        if (path != null) {
            storage.deleteFile(path)
        }
        // Only directories are removed from the upload queue, keyed by the same path passed to
        // storage.
        if (file.isDirectory) {
            uploadQueue.removeByFile(path)
        }
    }

    private fun startDownloads(files: List<FileItem>) {
        var started = false
        // The `or` call does not short-circuit, so every file's entry is removed. If the results
        // are false, true, false, started ends true.
        downloadQueue.runInTransaction { files.forEach { started = downloadQueue.removeEntry(it.toRemotePath()).or(started) } }
        // At most one download request is dispatched, and only if some removal returned true.
        if (started) commandDispatcher.onRequest(DownloadCommandRequest())
    }

    private fun sendItemEvents(files: List<FileItem>) {
        // distinct() posts one event per parent directory, not one per file.
        files.map { it.parentPath }
            .distinct()
            .map { Events.Confirmed().setName(it).setForced(true) }
            .forEach(eventSender::post)
    }

    /**
     * Posts Shown before the base invalidation runs.
     */
    override fun invalidateBlocks() {
        eventSender.post(Events.Shown())
        super.invalidateBlocks()
    }
}
