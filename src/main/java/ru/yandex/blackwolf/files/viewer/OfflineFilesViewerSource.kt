/*
 * Configures the files viewer for the offline list by handing the abstract base its collaborators,
 * each returned unchanged from a constructor argument. Paged items come from the files provider's
 * recent factory for the current request id. The title resource is computed by the same provider
 * from the inherited directory, filename and request id. The media item source is a fixed object
 * shared by every instance.
 */
package ru.yandex.blackwolf.files.viewer

import androidx.paging.DataSource
import javax.inject.Inject
import ru.yandex.blackwolf.data.AppDataComponent
import ru.yandex.blackwolf.data.model.DiskMediaItem
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.files.FilesProvider
import ru.yandex.blackwolf.gallery.data.MediaItemSource
import ru.yandex.blackwolf.gallery.data.OfflineMediaItemSource
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate
import ru.yandex.blackwolf.gallery.viewer.ViewerOptionsProvider
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.viewer.actions.ViewerActions
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory

class OfflineFilesViewerSource @Inject constructor(
        private val filesProvider: FilesProvider,
        private val eventSource: EventRegistrar,
        private val requestLock: AppDataComponent,
        private val commandStarter: RequestListener,
        private val diskItemOptionsFactory: ViewerActions,
        override val galleryOptionsFactory: ViewerOptionsProvider,
        override val fileDeleteProcessorDelegate: FileDeleteProcessorDelegate,
        private val viewerPresenterFactory: ViewerPresenterFactory
) : AbstractFilesViewer<FilesViewerRequest>() {
    /**
     * The AppDataComponent injected under the name requestLock is what the base receives as its
     * disk repository.
     */
    override fun getDiskRepository(): AppDataComponent {
        return requestLock
    }

    /**
     * Each access returns the same OfflineMediaItemSource object rather than a per-instance
     * source.
     */
    override val mediaItemSource: MediaItemSource
        get() = OfflineMediaItemSource

    /**
     * Fixed label, unlike getTitleRes, which is recomputed on each call.
     */
    override val title: String = "offline"

    /**
     * Unlike title, this value is computed by the files provider from directory, filename and
     * requestId on every call, not returned from a field.
     */
    override fun getTitleRes() = filesProvider.countSortedFiles(directory, filename, getRequestId())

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

    /**
     * Each call asks the provider for a new factory built from the current request id; nothing is
     * cached here.
     */
    override fun createDataSourceFactory(): DataSource.Factory<Int, DiskMediaItem> {
        return filesProvider.createRecentFactory(getRequestId())
    }
}
