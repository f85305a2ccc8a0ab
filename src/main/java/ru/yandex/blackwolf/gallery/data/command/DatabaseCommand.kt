package ru.yandex.blackwolf.gallery.data.command

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider
import ru.yandex.blackwolf.gallery.data.database.ItemSyncData
import ru.yandex.blackwolf.gallery.data.database.ItemUpdate
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao
import ru.yandex.blackwolf.service.Command

class DatabaseCommand @Inject constructor(
    private val galleryDao: MediaItemDao,
    private val galleryDataProvider: GalleryDataProvider
) : Command<ProcessDeletedFilesCommandRequest> {

    /**
     * Items whose eTag is in the list get sync status 5, all inside one transaction that is also
     * given times.
     */
    fun removeDeletedFiles(times: List<Long>, eTags: List<String>) {
        galleryDataProvider.countUpdates(times) {
            val items = galleryDao.getItemsByEtags(eTags)
            items.map { item ->
                val newItem = ItemSyncData.forStatus(5).applyTo(item)
                ItemUpdate(item, newItem)
            }
        }
    }

    override fun execute(request: ProcessDeletedFilesCommandRequest) {
        // Files without a server eTag still add a time, so the two lists can differ in length. A file
        // without an EXIF time sits in the photo slice at its modified time, as an upload's does.
        val times = request.files.map { if (it.etime != 0L) it.etime else it.lastModified }
        val eTags = request.files.mapNotNull { it.eTag }
        removeDeletedFiles(times, eTags)
    }

}
