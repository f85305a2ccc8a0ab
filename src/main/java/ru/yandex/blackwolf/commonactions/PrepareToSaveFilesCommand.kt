/*
 * Picks the media files out of a request and posts them, together with a target folder under the
 * public DCIM directory, as one FilesSelected event.
 */
package ru.yandex.blackwolf.commonactions

import android.os.Environment

import java.io.File
import javax.inject.Inject

import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.Storage
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.utils.MimeTypes

internal class PrepareToSaveFilesCommand @Inject constructor(
    private val eventSender: EventSink,
    private val storage: Storage
) : Command<PrepareToSaveFilesCommandRequest> {

    override fun execute(request: PrepareToSaveFilesCommandRequest) {
        val dcim = storage.getPublicDir(Environment.DIRECTORY_DCIM)
        // getCanonicalPath can throw IOException, which escapes execute; the target folder is only
        // named here, not created.
        val canonicalPath = dcim.canonicalPath
        val yandexDiskDir = File(canonicalPath, "Yandex.Disk")
        val photoOrVideoFiles = ArrayList<FileItem>()

        for (fileItem in request.files) {
            if (MimeTypes.isMediaType(fileItem.mimeType)) {
                photoOrVideoFiles.add(fileItem)
            }
        }

        // Posted even when no file is media, in which case the list is empty.
        eventSender.post(Events.FilesSelected(yandexDiskDir, photoOrVideoFiles))
    }
}
