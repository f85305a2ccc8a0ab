/*
 * Implements AlbumStore over the main disk database. findAlbumId returns the stored etime for a
 * resource id, and saveResource converts a REST Resource2 into a DiskItemRow before handing it to
 * DiskDatabase.onItemReady.
 */
package ru.yandex.blackwolf.albums

import com.yandex.disk.rest.util.ISO8601

import javax.inject.Inject

import ru.yandex.blackwolf.DiskItemFactory
import ru.yandex.blackwolf.api.resources.Resource2
import ru.yandex.blackwolf.provider.DiskDatabase
import ru.yandex.blackwolf.provider.DiskItemRow
import ru.yandex.blackwolf.remote.RemoteApiCompatibility

class AlbumItemMetaStorage @Inject constructor(
    private val diskDatabase: DiskDatabase
) : AlbumStore {

    override fun findAlbumId(resourceId: String): Long? {
        return diskDatabase.getEtime(resourceId)
    }

    override fun saveResource(resource: Resource2) {

        // The shared flag is true whenever a share object is present, while readonly copies
        // isShared. A missing EXIF date is stored as 0, and the mpfs id is derived from the
        // resource id.
        val resourceBuilder = DiskItemRow()
            .setPath(RemoteApiCompatibility.toSlashPath(resource.path))
            .setResourceId(resource.resourceId)
            .setName(resource.name)
            .setDirectory(resource.isDir)
            .setSize(resource.size)
            .setEtag(resource.md5)
            .setLastModified(resource.modified.parseIsoTime())
            .setMimeType(resource.mimeType)
            .setShared(resource.share != null)
            .setReadonly(resource.isShared)
            .setPublicUrl(resource.publicUrl)
            .setExifTime(resource.exif?.dateTime?.parseIsoTime() ?: 0L)
            .setMediaType(resource.mediaType)
            .setMpfsId(DiskItemFactory.toMpfsId(resource.resourceId))
            .setHasThumbnail(resource.preview != null)

        // Width, height and duration are set only when the metadata carries them, so otherwise the
        // row keeps its default values.
        resource.imageMetadata?.width?.let { resourceBuilder.setWidth(it) }
        resource.imageMetadata?.height?.let { resourceBuilder.setHeight(it) }
        resource.videoMetadata?.duration?.let { resourceBuilder.setDuration(it) }

        diskDatabase.onItemReady(resourceBuilder)
    }

    /**
     * ISO8601.parse returns a Date and .time converts it to epoch milliseconds; for example,
     * 1970-01-01T00:00:01Z becomes 1000.
     */
    private fun String.parseIsoTime(): Long =
        ISO8601.parse(this).time
}
