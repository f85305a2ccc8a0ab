/*
 * Supplies shared defaults for viewers of MediaItem requests: the item list is a
 * MediaItemSelection over PhotosliceMediaItemSource, there is no resource provider, the viewer is
 * always ready, and each item change is reported through the subclass's listener.
 */
package ru.yandex.blackwolf.gallery.viewer

import ru.yandex.blackwolf.gallery.data.PhotosliceMediaItemSource
import ru.yandex.blackwolf.gallery.data.command.SendBeautyAnalyticsCommandRequest
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.util.transaction.TransactionRunner
import ru.yandex.blackwolf.viewer.data.ViewerRequest

abstract class MediaItemViewerBase<T : ViewerRequest> : GalleryViewerBase<MediaItem, T>() {

    override fun createAggregator(): BaseItemList<MediaItem> = MediaItemSelection(PhotosliceMediaItemSource)
    override val permissionPolicy: Int
        get() = 0
    override fun getResourceProvider(): TransactionRunner? = null
    override fun isReady(): Boolean {
        return true
    }

    /**
     * Subclasses supply this; onItemChanged sends a SendBeautyAnalyticsCommandRequest pairing the
     * new item with the viewer's title to it on every change.
     */
    protected abstract val commandStarterNew: RequestListener

    override fun onItemChanged(item: MediaItem) {
        commandStarterNew.onRequest(SendBeautyAnalyticsCommandRequest(item, title))
    }
}
