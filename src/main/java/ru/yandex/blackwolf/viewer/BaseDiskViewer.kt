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
import ru.yandex.blackwolf.viewer.data.Viewable

abstract class BaseDiskViewer<T : DiskItemViewerRequest> : GalleryViewerBase() {
    private var albumId: AlbumId? = null

    protected abstract fun getDiskRepository(): AppDataComponent

    /**
     * This viewer never reports itself as ready.
     */
    override fun isReady(): Boolean {
        return false
    }

    protected abstract fun getMediaItemSource(): MediaItemSource

    open fun sendAnalytics(item: DiskMediaItem) {
        getCommandExecutor().onRequest(
            SendBeautyAnalyticsCommandRequest(
                item.mediaItem,
                requiredSource
            )
        )
    }

    override fun onItemChanged(item: Viewable) {
        // The cast assumes every item shown by this viewer is a DiskMediaItem, and a
        // ClassCastException is thrown otherwise.
        sendAnalytics(item as DiskMediaItem)
    }

    /**
     * The viewer always exposes a single page, the item built from the request.
     */
    override fun getPageCount(): Int = 1

    override fun getCurrentItem() : Viewable {
        // A fresh item is built from the request on every call, so callers never receive the same
        // instance twice.
        return createCurrentItem()
    }

    protected abstract fun getCommandExecutor(): RequestListener

    /**
     * Источник дополнительных действий просмотрщика
     */
    protected abstract fun getAdapterSource(): ViewerActions

    override fun getAlbumId(): AlbumId? {
        return albumId
    }

    override fun getTransactionRunner(): TransactionRunner {
        // This works only when the repository also implements TransactionRunner, and it throws
        // ClassCastException otherwise.
        return getRepository() as TransactionRunner
    }

    override fun getItemList(): BaseItemList<DiskMediaItem> {
        // Each call creates a new aggregator, so item lists are not shared between callers.
        return createAggregator()
    }

    /**
     * Получение меню действий с файлом
     */
    override fun getOptions() = super.getOptions() + getAdapterSource().createActions()

    open fun getRepository(): AppDataComponent {
        return getDiskRepository()
    }

    open fun createCurrentItem(): DiskMediaItem {
        // The media item and the file item are built from the same request paths and name, so both
        // halves describe the same file.
        val mediaItem = MediaItemFactory.createFromServer(
            requiredRequest.getServerPath(), requiredRequest.getDiskPath(), requiredRequest.getName()
        )
        val diskItem = DiskItemFactory.createFromPath(
            requiredRequest.getDiskPath(), requiredRequest.getName(),
            requiredRequest.getMimeType(), requiredRequest.isDirectory()
        )
        return DiskMediaItem(diskItem, mediaItem)
    }

    /**
     * Создание агрегатора медиа-данных страницы
     */
    protected open fun createAggregator(): DiskMediaAggregator {
        return DiskMediaAggregator(getMediaItemSource())
    }

    /**
     * Получение фабрики управления страницами
     */
    override fun getAdapterProvider(): AdapterProvider<out BaseItemList<DiskMediaItem>> {
        // Pages can only be built over a DiskMediaAggregator; any other aggregator type fails fast
        // here instead of producing a mismatched provider.
        val diskAggregator = aggregator as? DiskMediaAggregator
            ?: throw IllegalArgumentException("Unsupported aggregator: $aggregator")
        return DiskAggregatorFactory(diskAggregator)
    }
}
