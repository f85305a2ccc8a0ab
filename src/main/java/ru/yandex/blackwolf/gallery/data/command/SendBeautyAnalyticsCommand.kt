package ru.yandex.blackwolf.gallery.data.command

import javax.inject.Inject
import ru.yandex.blackwolf.provider.DiskDatabase
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.stats.AnalyticsAgent

class SendBeautyAnalyticsCommand @Inject constructor(
    private val diskDatabase: DiskDatabase,
    private val analyticsAgent: AnalyticsAgent,
) : Command<SendBeautyAnalyticsCommandRequest> {
    override fun execute2(request: SendBeautyAnalyticsCommandRequest) {
        // Sends nothing when the item has no server etag or no beauty value is stored for that
        // etag.
        request.mediaItem.serverETag?.let { etag ->
            diskDatabase.getDoubleByEtag(etag)?.let { beauty ->
                analyticsAgent.sendEventParams(
                    "gallery/photo_opened/beauty",
                    mapOf(
                        "beauty" to beauty,
                        "source" to request.source,
                    )
                )
            }
        }
    }
}
