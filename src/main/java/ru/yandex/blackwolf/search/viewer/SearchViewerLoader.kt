/*
 * Builds the viewer's item stream for the current search session. It wraps the search data source
 * factory in a positional layer and an invalidation-tracking layer, then feeds that into a paged
 * list builder with a SearchBoundaryCallback. Each emitted PagedList becomes an
 * ObservableViewableList whose hasMore flag comes from that callback. File-change events and newly
 * loaded pages both invalidate through the same tracking factory, so results are re-read after
 * either. The remaining overrides hand injected collaborators to BaseDiskViewer.
 */
package ru.yandex.blackwolf.search.viewer

import androidx.lifecycle.DiskLivePagedListBuilder
import androidx.paging.PagedList

import javax.inject.Inject
import javax.inject.Provider

import ru.yandex.blackwolf.ThreadPools
import ru.yandex.blackwolf.connectivity.NetworkState
import ru.yandex.blackwolf.data.AppDataComponent
import ru.yandex.blackwolf.data.model.DiskMediaItem
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.files.FilesProvider
import ru.yandex.blackwolf.files.viewer.FilesChangeSubscriber
import ru.yandex.blackwolf.gallery.data.MediaItemSource
import ru.yandex.blackwolf.gallery.data.ServerSearchMediaItemSource
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate
import ru.yandex.blackwolf.gallery.viewer.ViewerOptionsProvider
import ru.yandex.blackwolf.paging.PositionalDataSourceFactory
import ru.yandex.blackwolf.paging.TrackingDataSourceFactory
import ru.yandex.blackwolf.search.SearchManager
import ru.yandex.blackwolf.search.SearchManager.SearchSession
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.ui.ToastPresenter
import ru.yandex.blackwolf.util.withInvalidation
import ru.yandex.blackwolf.utils.toObservable
import ru.yandex.blackwolf.utils.ViewableUtils
import ru.yandex.blackwolf.viewer.BaseDiskViewer
import ru.yandex.blackwolf.viewer.actions.ViewerActions
import ru.yandex.blackwolf.viewer.data.ObservableViewableList
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory

import rx.Observable
import rx.functions.Func1

class SearchViewerLoader @Inject constructor(private val networkState: NetworkState,
                                             private val filesProvider: FilesProvider,
                                             private val toastPresenter: ToastPresenter,
                                             private val searchCoordinator: SearchManager,
                                             private val eventSource: EventRegistrar,
                                             private val requestLock: AppDataComponent,
                                             private val commandStarter: RequestListener,
                                             private val diskItemOptionsFactory: ViewerActions,
                                             override val galleryOptionsFactory: ViewerOptionsProvider,
                                             override val fileDeleteProcessorDelegate: FileDeleteProcessorDelegate,
                                             private val viewerPresenterFactory: ViewerPresenterFactory) :
        BaseDiskViewer<SearchViewerRequest>() {

    override fun getDiskRepository(): AppDataComponent = requestLock

    /**
     * Read once, when the loader is constructed. A session started after that is not seen by this
     * instance, and a null session makes loadItems emit a single empty list.
     */
    private val searchSession: SearchSession? = searchCoordinator.currentSession

    override fun loadItems(currentPosition: Provider<Int>): Observable<ObservableViewableList<DiskMediaItem>> {
        return searchSession?.let {
            val dataSourceFactory = filesProvider.createSearchFactory()
            val filesChangeWrapper = PositionalDataSourceFactory(dataSourceFactory)
            val invalidationFactory = TrackingDataSourceFactory(filesChangeWrapper)
            // File-change events invalidate the tracking factory, which is the layer the builder
            // receives.
            val changeSubscriber = FilesChangeSubscriber(eventSource) { invalidationFactory.invalidate() }
            // After each page the session delivers, this callback invalidates the same factory, so
            // the list picks up the newly loaded results.
            val callback = SearchBoundaryCallback(eventSource, networkState, searchSession, toastPresenter) {
                invalidationFactory.invalidate()
            }
            val builder = DiskLivePagedListBuilder(invalidationFactory, config)
            val dataObservable: Observable<PagedList<DiskMediaItem>> = builder.setFetchExecutor(ThreadPools.uiFeedbackExecutor)
                    .setRequestLock(getDiskRepository())
                    .setInitialLoadKey(currentPosition.get())
                    .setBoundaryCallback(callback)
                    .build()
                    .toObservable()
            // hasMore is read when each list is mapped. Example: after five failed attempts
            // loadFailed is true, so hasMore is false even while the session still reports more
            // pages.
            val resultObservable = dataObservable.map(ResultMapper(callback))
            resultObservable.withInvalidation(changeSubscriber).withInvalidation(callback)
        } ?: Observable.just(ObservableViewableList(ViewableUtils.createEmptyPagedList()))
    }

    /**
     * A fixed string, unlike getTitleRes, which depends on the request path.
     */
    override val title: String
        get() = "search"

    /**
     * Derived from the request path, so request must be set before this is read.
     */
    override fun getTitleRes(): Int = filesProvider.findItemId(request.path)

    override fun getCommandExecutor(): RequestListener = commandStarter

    override val mediaItemSource: MediaItemSource
        get() = ServerSearchMediaItemSource

    override fun getAdapterSource(): ViewerActions = diskItemOptionsFactory

    override fun getPresenterFactory(): ViewerPresenterFactory = viewerPresenterFactory

    /**
     * Holds the boundary callback so that every mapped list reports that callback's current
     * canLoadMore value.
     */
    private class ResultMapper(private val searchBoundary: SearchBoundaryCallback) : Func1<PagedList<DiskMediaItem>, ObservableViewableList<DiskMediaItem>> {

        override fun call(o: PagedList<DiskMediaItem>): ObservableViewableList<DiskMediaItem> = toResult(o)

        private fun toResult(page: PagedList<DiskMediaItem>): ObservableViewableList<DiskMediaItem> {
            val hasMore = searchBoundary.canLoadMore()
            return ObservableViewableList(page, hasMore)
        }

    }

}
