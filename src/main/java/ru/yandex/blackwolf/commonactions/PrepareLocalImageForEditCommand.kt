/*
 * Gathers information for editing a local image and posts it as a single FileInfo event. The
 * readonly flag comes from the database item for the optional file path. Name and path come from
 * the content info provider for the image URI.
 */
package ru.yandex.blackwolf.commonactions

import javax.inject.Inject
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.gallery.data.provider.ContentInfoProvider
import ru.yandex.blackwolf.provider.DiskDatabase
import ru.yandex.blackwolf.service.Command
import ru.yandex.util.FilePath

class PrepareLocalImageForEditCommand @Inject constructor(private val sender: EventSink, private val contentInfoProvider: ContentInfoProvider, private val diskDatabase: DiskDatabase) : Command<PrepareLocalImageForEditCommandRequest> {
    override fun execute(request: PrepareLocalImageForEditCommandRequest) {
        val name: String?
        val path: String?
        var isReadonly = false
        // isReadonly stays false when no path is given or no database item matches it.
        val url = request.filePath
        if (url != null) {
            val diskItem = diskDatabase.findItem(FilePath(url))
            if (diskItem != null && diskItem.isReadonly) {
                isReadonly = true
            }
        }
        val mediaItemInformation = contentInfoProvider.getMediaItemInformation(request.imageUri)
        // When the provider returns nothing, the event is still posted with a null name and path.
        if (mediaItemInformation == null) {
            name = null
            path = null
        } else {
            name = mediaItemInformation.name
            path = mediaItemInformation.path
        }
        sender.post(Events.FileInfo(request.imageUri, name, path, isReadonly))
    }
}
