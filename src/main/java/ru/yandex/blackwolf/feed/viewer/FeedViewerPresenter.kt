/*
 * Supplies a full-screen viewer with the media items of one feed block, picked by the request's
 * timestamp. loadItems builds a paged list over a tracking data source and combines it with a
 * separately computed item count. The result is a list that is flagged when more items remain. Two
 * FeedLoadingObserver instances drive refreshes: one recomputes the count, and the other resets
 * the load-more controller and invalidates the data source. ContentBlockLoadMoreController serves
 * as the paged list's boundary callback and also receives every loaded page.
 */
package ru.yandex.blackwolf.feed.viewer

import android.annotation.SuppressLint
import androidx.lifecycle.ComputableLiveData
import androidx.lifecycle.DiskLivePagedListBuilder
import androidx.paging.PagedList
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Provider
import rx.Observable
import rx.functions.Action1
import ru.yandex.blackwolf.ThreadPools
import ru.yandex.blackwolf.connectivity.NetworkState
import ru.yandex.blackwolf.data.AppDataComponent
import ru.yandex.blackwolf.data.model.DiskMediaItem
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.feed.FeedMediaItemFactory
import ru.yandex.blackwolf.feed.listener.FeedLoadingObserver
import ru.yandex.blackwolf.feed.listener.FeedScrollListener
import ru.yandex.blackwolf.feed.data.FeedProvider
import ru.yandex.blackwolf.features.SingleViewerToggles
import ru.yandex.blackwolf.gallery.data.FeedBlockMediaItemSource
import ru.yandex.blackwolf.gallery.data.MediaItemSource
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate
import ru.yandex.blackwolf.gallery.viewer.ViewerOptionsProvider
import ru.yandex.blackwolf.paging.PositionalDataSourceFactory
import ru.yandex.blackwolf.paging.TrackingDataSourceFactory
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.ui.ToastPresenter
import ru.yandex.blackwolf.util.withInvalidation
import ru.yandex.blackwolf.utils.toObservable
import ru.yandex.blackwolf.viewer.BaseDiskViewer
import ru.yandex.blackwolf.viewer.actions.ViewerActions
import ru.yandex.blackwolf.viewer.data.ObservableViewableList
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory

class FeedViewerPresenter @Inject internal constructor(
    private val feedProvider: FeedProvider,
    private val feedViewerProvider: FeedMediaItemFactory,
    private val networkState: NetworkState,
    private val eventSource: EventRegistrar,
    private val toastPresenter: ToastPresenter,
    private val singleViewerToggles: SingleViewerToggles,
    private val requestLock: AppDataComponent,
    private val commandStarter: RequestListener,
    override val galleryOptionsFactory: ViewerOptionsProvider,
    private val diskItemOptionsFactory: ViewerActions,
    override val fileDeleteProcessorDelegate: FileDeleteProcessorDelegate,
    private val viewerPresenterFactory: ViewerPresenterFactory
) : BaseDiskViewer<FeedViewerRequest>() {

    /**
     * Built on first access from request.timestamp and kept afterwards, so it stays tied to that
     * first timestamp.
     */
    override val mediaItemSource: MediaItemSource by lazy {
        FeedBlockMediaItemSource(request.timestamp)
    }

    override val permissionPolicy: Int
        get() = 1

    override fun getTitleRes(): Int {
        return feedProvider.titleResFor(request.timestamp, request.path)
    }

    override val title: String
        get() = "feed"

    override fun getDiskRepository(): AppDataComponent = requestLock

    // Flags the list when it holds fewer items than the feed block counts
    private fun createViewerList(items: PagedList<DiskMediaItem>, itemCount: Int): ObservableViewableList<DiskMediaItem> {
        // If the paged list's size is 30 and the block counts 45, hasMore is true, and once the
        // size reaches 45 it becomes false.
        val hasMore = items.size < itemCount
        return ObservableViewableList(items, hasMore)
    }

    @SuppressLint("RestrictedApi")
    private fun observeItemCount(): Observable<Int> {
        // The count is computed on uiFeedbackExecutor, and RefreshCallback invalidates it so that
        // it is computed again.
        val countLiveData = CountLiveData(ThreadPools.uiFeedbackExecutor)
        val refreshCallback = RefreshCallback(countLiveData)
        val countLoadingObserver = FeedLoadingObserver(eventSource, refreshCallback, request.timestamp)
        androidx.lifecycle.Transformations.distinctUntilChanged(countLiveData.liveData)
        // Dropping repeated counts keeps combineLatest from emitting an unchanged list every time
        // a recount returns the same number.
        return countLiveData.liveData.toObservable()
                .distinctUntilChanged()
                .withInvalidation(countLoadingObserver)
    }

    /**
     * currentPosition is read once, as the initial load key, so the first page loaded is around
     * the position the viewer opens on.
     */
    public override fun loadItems(currentPosition: Provider<Int>): Observable<ObservableViewableList<DiskMediaItem>> {
        val mediaItemFactory = feedViewerProvider.createFeedFactory(request.timestamp, singleViewerToggles.enableLocalData)
        val factory = PositionalDataSourceFactory(mediaItemFactory)
        // The tracking wrapper is what PagingCallback invalidates to make the builder produce a
        // fresh data source and paged list.
        val recordingFactory = TrackingDataSourceFactory(factory)
        val pagedListConfig = config
        val feedGroupKey = feedProvider.keyFor(request.timestamp)
        // This single controller is the boundary callback, is told about every emitted page, and
        // also wraps the stream's invalidation.
        val boundaryCallback = ContentBlockLoadMoreController(eventSource,
                networkState, getCommandExecutor(), toastPresenter,
                request.timestamp, feedGroupKey)

        val invalidateCallback = PagingCallback(boundaryCallback, recordingFactory)

        // This observer is separate from the one in observeItemCount, so the list and the count
        // each react to the same timestamp's events independently.
        val loadingTrigger = FeedLoadingObserver(eventSource, invalidateCallback, request.timestamp)
        val itemCount = observeItemCount()

        val liveData = DiskLivePagedListBuilder(recordingFactory, pagedListConfig)
                .setFetchExecutor(ThreadPools.uiFeedbackExecutor)
                .setBoundaryCallback(boundaryCallback)
                .setInitialLoadKey(currentPosition.get())
                .setRequestLock(getDiskRepository())
                .build()

        // Each PagedList reaches the controller before it is combined with the count.
        val onLoadedCallback = PageLoadedCallback(boundaryCallback)
        val observable = liveData.toObservable()
                .doOnNext(onLoadedCallback)

        val result = observable
                .withInvalidation(boundaryCallback)
                .withInvalidation(loadingTrigger)

        // combineLatest emits nothing until both the list stream and the count stream have
        // emitted, and after that it emits again whenever either one changes.
        return Observable.combineLatest(result, itemCount, this::createViewerList)
    }

    override fun getAdapterSource(): ViewerActions = diskItemOptionsFactory

    override fun getPresenterFactory(): ViewerPresenterFactory = viewerPresenterFactory

    override fun getCommandExecutor(): RequestListener = commandStarter

    /**
     * Inner so that compute can read the presenter's request, and calling invalidate makes
     * ComputableLiveData run compute again on the executor.
     */
    inner class CountLiveData(executor: Executor) : ComputableLiveData<Int>(executor) {
        override fun compute(): Int {
            return feedProvider.countItems(request.timestamp)
        }

    }

    /**
     * Both attach and detach trigger a recount of the block.
     */
    class RefreshCallback(private val countLiveData: CountLiveData) : FeedScrollListener {
        override fun onAttach() {
            countLiveData.invalidate()
        }

        override fun onDetach() {
            onAttach()
        }
    }

    class PageLoadedCallback(private val loadMoreController: ContentBlockLoadMoreController) : Action1<PagedList<DiskMediaItem>> {
        override fun call(pagedList: PagedList<DiskMediaItem>) {
            loadMoreController.onItemsUpdated(pagedList)
        }
    }

    /**
     * On attach, reset runs before invalidate, so the controller's state is cleared before the
     * replacement data source is built.
     */
    class PagingCallback(
            private val loadMoreController: ContentBlockLoadMoreController,
            private val trackingFactory: TrackingDataSourceFactory<*, *>
    ) :
            FeedScrollListener {
        override fun onAttach() {
            loadMoreController.reset()
            trackingFactory.invalidate()
        }

        override fun onDetach() {
            trackingFactory.invalidate()
        }
    }
}
