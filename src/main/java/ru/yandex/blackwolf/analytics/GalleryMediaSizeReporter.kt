/*
 * A command that reads the gallery's total size and its image and video counts, then sends them as
 * one media_files_size analytics event; it never reads the request object.
 */
package ru.yandex.blackwolf.analytics

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.stats.AnalyticsAgent

class GalleryMediaSizeReporter @Inject constructor(
    private val galleryProvider: GalleryProvider,
    private val analyticsAgent: AnalyticsAgent
) : Command<GalleryAnalyticsCommandRequest> {

    override fun execute(request: GalleryAnalyticsCommandRequest) {
        val totalSize = galleryProvider.totalSize
        val imagesCount = galleryProvider.imagesCount
        val videosCount = galleryProvider.videosCount
        // The three values come from separate reads of the provider and go out together in one
        // attribute map.
        analyticsAgent.reportEvent(
            "media_files_size",
            mapOf("total_size" to totalSize, "images_count" to imagesCount, "videos_count" to videosCount)
        )
    }
}
