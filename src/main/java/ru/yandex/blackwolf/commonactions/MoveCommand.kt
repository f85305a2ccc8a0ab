/*
 * Moves files remotely through the shared copy/move base command and mirrors each move locally in
 * the download queue, storage, upload queue and database. execute derives an offline mark from the
 * destination before delegating to the base. performCopy reads that mark for each item.
 * processItems clears counts, invalidates blocks, and asks the gallery to recheck media items.
 */
package ru.yandex.blackwolf.commonactions

import com.yandex.disk.rest.json.Link
import javax.inject.Inject
import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.Storage
import ru.yandex.blackwolf.download.DownloadQueueManager
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.feed.InvalidateBlocksCommandRequest
import ru.yandex.blackwolf.gallery.data.command.CheckGalleryItemsChangedCommandRequest
import ru.yandex.blackwolf.provider.DiskDatabase
import ru.yandex.blackwolf.remote.RemoteRepo
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.upload.UploadQueue
import ru.yandex.blackwolf.util.MediaTypes
import ru.yandex.util.FilePath
import rx.Scheduler

class MoveCommand @Inject constructor(
    private val storage: Storage,
    private val diskDatabase: DiskDatabase,
    private val downloadQueue: DownloadQueueManager,
    private val uploadQueue: UploadQueue,
    eventSender: EventSink,
    remoteRepo: RemoteRepo,
    commandStarter: RequestListener,
    networkScheduler: Scheduler
) : BaseCopyMoveCommand(eventSender, remoteRepo, commandStarter, networkScheduler), Command<MoveCommandRequest> {

    /**
     * Set in execute before super.execute. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var offlineMark: FileItem.OfflineMark

    protected override fun processItems(files: List<FileItem>) {
        eventBus.post(Events.CountCleared())
        commandDispatcher.onRequest(InvalidateBlocksCommandRequest())
        // Only image and video media types contribute their etag. The gallery check request is sent
        // even when the list is empty.
        val hashes = files.asSequence()
            .filter { MediaTypes.isImageOrVideo(it.mediaType) }
            .map { it.eTag }
            .toList()
        commandDispatcher.onRequest(CheckGalleryItemsChangedCommandRequest(hashes))
    }

    override fun execute(request: MoveCommandRequest) {
        // If the destination does not parse, the `!!` throws a NullPointerException before
        // anything is moved.
        val destination = FilePath.of(request.destination)
        val direction = diskDatabase.getItemOrRoot(destination!!)
        // A missing destination item gives NOT_MARKED. A MARKED destination becomes
        // IN_OFFLINE_DIRECTORY below, and any other mark is kept as it is.
        offlineMark = direction?.offlineMark ?: FileItem.OfflineMark.NOT_MARKED
        // items moved into a marked directory become part of an offline directory
        if (offlineMark == FileItem.OfflineMark.MARKED) {
            offlineMark = FileItem.OfflineMark.IN_OFFLINE_DIRECTORY
        }
        super.execute(request)
    }

    override fun prepareDestination(parent: FilePath) {
        eventBus.post(
            Events.Confirmed().setName(parent.path)
        )
    }

    /**
     * A RemoteExecutionException from the remote move propagates to the base command.
     */
    @Throws(RemoteExecutionException::class)
    override fun createLink(src: FilePath, destDir: FilePath): Link? {
        return remote.moveFile(src, destDir)
    }

    override fun performCopy(src: FilePath, destPath: FilePath) {
        // The download entry is dropped first, then the stored file moves, then the upload entry
        // goes. The database is updated last.
        downloadQueue.removeEntry(src)
        storage.moveEntry(src, destPath)
        uploadQueue.removeByFile(src)
        moveInDatabase(src, destPath, offlineMark)
    }

    private fun moveInDatabase(
        sourcePath: FilePath, destinationPath: FilePath?, offlineMark: FileItem.OfflineMark
    ) {
        // `use` closes the cursor. If the query returns no rows, the database is left unchanged.
        // Directories go through moveWithMark, and all other items go through updateOfflineMark.
        diskDatabase.queryByParentName(sourcePath).use {
            if (it.moveToFirst()) {
                if (it.isDirectory) {
                    diskDatabase.moveWithMark(sourcePath, destinationPath, offlineMark)
                } else {
                    diskDatabase.updateOfflineMark(sourcePath, destinationPath, offlineMark)
                }
            }
        }
    }

}
