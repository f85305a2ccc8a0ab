/*
 * Looks up the gallery's information for a source uri and turns it into viewer data. loadItem
 * keeps only the item's name, while loadVideo builds playback info that offers the source uri
 * itself as the single stream.
 */
package ru.yandex.blackwolf.video.source

import android.net.Uri
import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider
import ru.yandex.blackwolf.video.StreamInfo
import ru.yandex.blackwolf.video.VideoResolution
import rx.Single
import javax.inject.Inject

class StreamInfoProvider @Inject constructor(
    private val galleryProvider: GalleryProvider
) : VideoSource {

    override fun loadItem(source: Uri): Single<VideoItem> {
        return galleryProvider.getInformation(source)
            .map { it.name }
            .map { VideoItem(it) }
    }

    override fun loadVideo(source: Uri): Single<StreamInfo> {
        return galleryProvider.getInformation(source)
            .map { toStreamInfo(it, source) }
    }

    private fun toStreamInfo(information: MediaItemInformation, uri: Uri): StreamInfo {
        val videoResolution = VideoResolution.parse(information.resolution)
        // The map has exactly one entry: the parsed resolution label maps to the original uri
        // string, so no other qualities are offered.
        val streams = HashMap<String, String>().apply { put(videoResolution.resolution, uri.toString()) }
        // The duration is narrowed with toInt() before it goes into StreamInfo.
        return StreamInfo(information.duration.toInt(), streams, videoResolution)
    }
}
