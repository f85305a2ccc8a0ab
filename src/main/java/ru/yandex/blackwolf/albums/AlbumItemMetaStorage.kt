package ru.yandex.blackwolf.albums

import com.yandex.disk.rest.util.ISO8601

import javax.inject.Inject

import ru.yandex.blackwolf.DiskItemFactory
import ru.yandex.blackwolf.api.resources.Resource2
import ru.yandex.blackwolf.provider.DiskDatabase
import ru.yandex.blackwolf.provider.DiskItemBuilder2
import ru.yandex.blackwolf.remote.RemoteApiCompatibility

class AlbumItemMetaStorage @Inject constructor(
    private val diskDatabase: DiskDatabase
) : AlbumStore {

    override fun findAlbumId(resourceId: String): Long? {
        return diskDatabase.getEtime(resourceId)
    }

    /**
     * Maps a remote resource into a disk item row; ISO time strings are converted to epoch
     * milliseconds.
     */
    override fun saveResource(resource: Resource2) {

        val resourceBuilder = DiskItemBuilder2()
            .path(RemoteApiCompatibility.convertPath(resource.path))
            .resourceId(resource.resourceId)
            .name(resource.name)
            .isDir(resource.isDir)
            .size(resource.size)
            .md5(resource.md5)
            .modified(resource.modified.parseIsoTime())
            .mimeType(resource.mimeType)
            .hasShare(resource.share != null)
            .isShared(resource.isShared)
            .publicUrl(resource.publicUrl)
            .exifTime(resource.exif?.dateTime?.parseIsoTime() ?: 0L)
            .mediaType(resource.mediaType)
            .escapedResourceId(DiskItemFactory.escapeColons(resource.resourceId))
            .hasPreview(resource.preview != null)

        // Image and video dimensions are set only when present, leaving builder defaults
        // otherwise.
        resource.imageMetadata?.width?.let { resourceBuilder.width(it) }
        resource.imageMetadata?.height?.let { resourceBuilder.height(it) }
        resource.videoMetadata?.duration?.let { resourceBuilder.duration(it) }

        diskDatabase.saveItem(resourceBuilder)
    }

    private fun String.parseIsoTime(): Long =
        ISO8601.parse(this).time
}
