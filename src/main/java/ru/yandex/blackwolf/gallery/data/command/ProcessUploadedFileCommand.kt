/*
 * Records an uploaded file in the gallery database. Every row stored under the file's path gets
 * the upload's size, modified time and md5, then the upload sync data built from that md5, the
 * request timestamp and the upload path. Each row yields one ItemUpdate, and the updates are
 * applied through dataProvider.countUpdates.
 */
package ru.yandex.blackwolf.gallery.data.command

import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider
import ru.yandex.blackwolf.gallery.data.database.ItemSyncData
import ru.yandex.blackwolf.gallery.data.database.ItemUpdate
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao
import ru.yandex.blackwolf.service.Command

class ProcessUploadedFileCommand @Inject constructor(
    private val galleryDao: MediaItemDao, private val dataProvider: GalleryDataProvider
) : Command<ProcessUploadedFileCommandRequest> {

    override fun execute(request: ProcessUploadedFileCommandRequest) {
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(
                TAG,
                "Processing file: path=${request.file.path}, size=${request.file.length}, modified=${request.file.lastModified}, uploadPath=${request.path}"
            )
        }

        dataProvider.countUpdates {
            // If no row has this path, the list is empty and nothing is updated.
            val items = galleryDao.getItemsForKey(request.file.path)
            items.map { item ->
                val newItemImpl = item.copy(
                    mTime = request.file.lastModified, size = request.file.length, md5 = request.file.md5
                )
                // Applied to the refreshed copy rather than to item, so the sync data sits on top
                // of the new file fields and item stays as the before-state.
                val newItem = ItemSyncData.forUploaded(
                    request.file.md5, request.timestamp, request.path
                ).applyTo(newItemImpl)
                ItemUpdate(item, newItem)
            }
        }
    }

}

private const val TAG = "ProcessUploadedFile"
