/*
 * Derives lazily computed matching keys from a stored media item: an ETag from md5 or else the
 * download ETag, a name with size, and eTime with size.
 */
package ru.yandex.blackwolf.gallery.data.sync

import ru.yandex.blackwolf.gallery.data.database.MediaItemModel
import ru.yandex.blackwolf.upload.FilesTimeExtractor
import ru.yandex.util.Path

internal class MediaKeys(val item: MediaItemModel) {
    val eTag: ETagKey? by lazy { ((item.md5 ?: item.downloadETag))?.let { ETagKey(it) } }
    val nameAndSize: NameAndSize by lazy {
        val name = FilesTimeExtractor.buildName(Path.asPath(item.path)!!.name, item.eTime)
        NameAndSize(name, item.size)
    }
    val eTimeAndSize: ETimeAndSize by lazy { ETimeAndSize(item.eTime, item.size) }
    val flooredETimeAndSize: ETimeAndSize by lazy {
        // Drops the sub-second part, so 12345 becomes 12000.
        ETimeAndSize(item.eTime / 1000 * 1000, item.size)
    }
}
