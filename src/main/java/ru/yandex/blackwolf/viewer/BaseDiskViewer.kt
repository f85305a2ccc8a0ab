package ru.yandex.blackwolf.viewer

import ru.yandex.blackwolf.DiskItemFactory
import ru.yandex.blackwolf.data.AppDataComponent
import ru.yandex.blackwolf.data.model.DiskMediaItem
import ru.yandex.blackwolf.gallery.data.MediaItemSource
import ru.yandex.blackwolf.gallery.data.command.SendBeautyAnalyticsCommandRequest
import ru.yandex.blackwolf.gallery.data.model.MediaItemFactory
import ru.yandex.blackwolf.gallery.viewer.GalleryViewerBase
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.ui.AdapterProvider
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.util.transaction.TransactionRunner
import ru.yandex.blackwolf.viewer.actions.DiskAggregatorFactory
import ru.yandex.blackwolf.viewer.actions.DiskMediaAggregator
import ru.yandex.blackwolf.viewer.actions.ViewerActions

abstract class BaseDiskViewer<T : DiskItemViewerRequest> : GalleryViewerBase<DiskMediaItem, T>() {
    private var albumId: AlbumId? = null

    protected abstract fun getDiskRepository(): AppDataComponent

    /**
     * This viewer never reports itself as ready.
     */
    override fun isReady(): Boolean {
        return false
    }

    protected abstract val mediaItemSource: MediaItemSource

    open fun sendAnalytics(item: DiskMediaItem) {
        getCommandExecutor().onRequest(
            SendBeautyAnalyticsCommandRequest(
                item.mediaItem,
                title
            )
        )
    }

    override fun onItemChanged(item: DiskMediaItem) {
        sendAnalytics(item)
    }

    /**
     * The viewer always exposes a single page, the item built from the request.
     */
    open fun getPageCount(): Int = 1

    // A fresh item is built from the request on every call, so callers never receive the same
    // instance twice.
    override val currentItem: DiskMediaItem get() = createCurrentItem()

    /** Disk files need no storage permission up front: the ask-once policy (1), as the feed viewer had. */
    override val permissionPolicy: Int get() = 1

    protected abstract fun getCommandExecutor(): RequestListener

    /**
     * Источник дополнительных действий просмотрщика
     */
    protected abstract fun getAdapterSource(): ViewerActions

    override fun getAlbumId(): AlbumId? {
        return albumId
    }

    override fun getResourceProvider(): TransactionRunner {
        // This works only when the repository also implements TransactionRunner, and it throws
        // ClassCastException otherwise.
        return getRepository() as TransactionRunner
    }

    open fun getItemList(): BaseItemList<DiskMediaItem> {
        // Each call creates a new aggregator, so item lists are not shared between callers.
        return createAggregator()
    }

    /**
     * Получение меню действий с файлом
     */
    override fun getAdditionalOptions() = super.getAdditionalOptions() + getAdapterSource().createActions()

    open fun getRepository(): AppDataComponent {
        return getDiskRepository()
    }

    open fun createCurrentItem(): DiskMediaItem {
        // The media item and the file item are built from the same request path and eTag (previewPath), so
        // both halves describe the same file; the routers pass the media type as subtitle and read-only as
        // isSearchable.
        val mediaItem = MediaItemFactory.createFromServer(
            request.mimeType, request.path, request.previewPath
        )
        val diskItem = DiskItemFactory.createFromPath(
            request.path, request.previewPath,
            request.subtitle, request.isSearchable
        )
        return DiskMediaItem(diskItem, mediaItem)
    }

    /**
     * Создание агрегатора медиа-данных страницы
     */
    override fun createAggregator(): DiskMediaAggregator {
        return DiskMediaAggregator(mediaItemSource)
    }

    /**
     * Получение фабрики управления страницами
     */
    override val factory: AdapterProvider<out BaseItemList<DiskMediaItem>> get() {
        // Pages can only be built over a DiskMediaAggregator; any other aggregator type fails fast
        // here instead of producing a mismatched provider.
        val diskAggregator = aggregator as? DiskMediaAggregator
            ?: throw IllegalArgumentException("Unsupported aggregator: $aggregator")
        return DiskAggregatorFactory(diskAggregator)
    }
}
