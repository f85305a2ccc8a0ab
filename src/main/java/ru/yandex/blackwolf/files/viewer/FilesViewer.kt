/*
 * Files viewer that hands its injected collaborators to the base viewer and builds its list from
 * FilesProvider directory items. The list factory and the position count both use the same lazily
 * resolved sortOrder, directory and request id, so the position computed for filename refers to
 * the same ordering as the paged list. applyRequest must run before either call, because sortOrder
 * and the base class fields depend on directory.
 */
package ru.yandex.blackwolf.files.viewer

import androidx.paging.DataSource
import javax.inject.Inject
import ru.yandex.blackwolf.data.AppDataComponent
import ru.yandex.blackwolf.data.model.DiskMediaItem
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.files.FilesProvider
import ru.yandex.blackwolf.gallery.data.FileListMediaItemSource
import ru.yandex.blackwolf.gallery.data.MediaItemSource
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate
import ru.yandex.blackwolf.gallery.viewer.ViewerOptionsProvider
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.ui.SortManager
import ru.yandex.blackwolf.viewer.actions.ViewerActions
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory

class FilesViewer @Inject constructor(private val sortOrderPolicy: SortManager,
                                      private val userSettings: UserSettings,
                                      private val filesProvider: FilesProvider,
                                      private val eventSource: EventRegistrar,
                                      private val requestLock: AppDataComponent,
                                      private val commandStarter: RequestListener,
                                      private val diskItemOptionsFactory: ViewerActions,
                                      override val galleryOptionsFactory: ViewerOptionsProvider,
                                      override val fileDeleteProcessorDelegate: FileDeleteProcessorDelegate,
                                      private val viewerPresenterFactory: ViewerPresenterFactory) : AbstractFilesViewer<FilesViewerRequest>() {
    /**
     * Lazy because directory is only set in applyRequest; evaluating it earlier throws. The value is
     * resolved once, so later sort changes are not picked up.
     */
    private val sortOrder: String by lazy {
        // Resolution depends on the directory and the user's traffic settings; only the resulting
        // dbSort string is kept.
        val sortOption = sortOrderPolicy.resolveOrder(directory, userSettings.trafficSettings)
        sortOption.dbSort
    }

    /**
     * The title is a fixed string, not taken from the request.
     */
    override val title: String
        get() = "files"

    /**
     * The same AppDataComponent serves as the request lock the base class passes to the paged list
     * builder.
     */
    override fun getDiskRepository(): AppDataComponent {
        return requestLock
    }

    /**
     * Every instance reports the same FileListMediaItemSource object.
     */
    override val mediaItemSource: MediaItemSource
        get() = FileListMediaItemSource

    override fun getCommandExecutor(): RequestListener {
        return commandStarter
    }

    override fun getAdapterSource(): ViewerActions {
        return diskItemOptionsFactory
    }

    override fun getPresenterFactory(): ViewerPresenterFactory {
        return viewerPresenterFactory
    }

    override fun getEventSource(): EventRegistrar {
        return eventSource
    }

    override fun getTitleRes(): Int {
        // Passes sortOrder unsplit; FilesProvider.countFiles splits it on comma plus space into
        // column clauses.
        return filesProvider.countFiles(directory, filename, getRequestId(), sortOrder)
    }

    override fun createDataSourceFactory(): DataSource.Factory<Int, DiskMediaItem> {
        return filesProvider.createItemsFactory(directory, getRequestId(), sortOrder)
    }
}
