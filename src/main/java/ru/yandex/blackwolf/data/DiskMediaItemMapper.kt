/*
 * Turns one PhotosliceDiskItemData into a DiskMediaItem. It builds a media-item view and a
 * disk-item view from the same source through separate factories and pairs them.
 */
package ru.yandex.blackwolf.data

import ru.yandex.blackwolf.DiskItemFactory
import ru.yandex.blackwolf.data.model.DiskMediaItem
import ru.yandex.blackwolf.domain.disk.PhotosliceDiskItemData
import ru.yandex.blackwolf.gallery.data.model.MediaItemFactory

object DiskMediaItemMapper {

    fun toDiskMediaItem(item: PhotosliceDiskItemData): DiskMediaItem {
        val mediaItem = MediaItemFactory.fromDomainItem(item)
        val diskItem = DiskItemFactory.fromData(item)

        return DiskMediaItem(
            diskItem = diskItem,
            mediaItem = mediaItem
        )
    }
}
