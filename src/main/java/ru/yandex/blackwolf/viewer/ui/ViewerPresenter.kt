/*
 * Loads the items a viewer page shows, keeps track of the selected one and publishes results
 * through LiveData. Reading viewerItems starts a stream that first emits the controller's current
 * item alone on an io thread, then the full list from the controller on the feedback executor.
 * Each emission reaches handleMediaItems on the main thread. Selection changes go through
 * selectPosition and refreshSelection, which update the current viewable, the aggregator and the
 * neighbour keys that restorePosition searches after a reload. Info and options clicks load media
 * information for the current viewable and publish it as one-shot events, and an empty list closes
 * the viewer.
 */
package ru.yandex.blackwolf.viewer.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evernote.android.state.State
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.ThreadPools
import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation
import ru.yandex.blackwolf.presenter.Presenter
import ru.yandex.blackwolf.presenter.SingleEventLiveData
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.util.Throwables
import ru.yandex.blackwolf.utils.ActionResultHandler
import ru.yandex.blackwolf.utils.MimeTypes
import ru.yandex.blackwolf.viewer.data.MediaInfoLoader
import ru.yandex.blackwolf.viewer.data.ObservableViewableList
import ru.yandex.blackwolf.viewer.data.Viewable
import ru.yandex.blackwolf.viewer.data.ViewableListPosition
import ru.yandex.blackwolf.viewer.data.ViewerInfo
import ru.yandex.blackwolf.viewer.data.ViewerPageBase

import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

import javax.inject.Provider

class ViewerPresenter<T : Viewable>(
    private val mediaItemInfoProvider: MediaInfoLoader,
    private val analyticsAgent: AnalyticsAgent,
    private val controller: ViewerPageBase<T, *>,
    private val aggregator: BaseItemList<T>
) : Presenter() {

    /**
     * Read on the loader thread by resolvePosition and getEffectivePosition and written there by
     * deliverData, while the state saver sets it on another thread.
     */
    @Volatile
    @State
    private var dataDelivered: Boolean = false
    @State
    private var fullscreenEnabled: Boolean = false
    @State
    private var currentPosition: Int = 0

    private val subscriptions: CompositeSubscription = CompositeSubscription()
    /**
     * The first read subscribes the loading stream, which stays in subscriptions until onDestroy.
     */
    val viewerItems: LiveData<ViewableListPosition<T>> by lazy {
        loadViewerItems()
    }
    val fullscreenLiveData = MutableLiveData<Boolean>()
    val optionsLiveData: MutableLiveData<ViewerInfo<T>> = SingleEventLiveData()
    val infoLiveData: MutableLiveData<MediaItemInformation> = SingleEventLiveData()
    val closeLiveData: MutableLiveData<Unit> = SingleEventLiveData()

    /**
     * Holds the value taken from the controller in openDataSource; it serves as the position until
     * the first non-empty list is delivered.
     */
    private var initialPosition = 0
    private var currentViewable: T? = null
    /**
     * Source items of the selected entry, then of the next one, then of the previous one;
     * restorePosition tries them in that order.
     */
    private val savedKeys = mutableListOf<Any?>()
    /**
     * True when the selected index held a placeholder, so restorePosition returns that index
     * unchanged while it is still in range.
     */
    private var positionRestorable = false

    private fun resolvePosition(items: ObservableViewableList<T>): Int =
        if (dataDelivered) {
            restorePosition(items)
        } else {
            initialPosition
        }

    fun setCurrentPosition(currentPosition: Int) {
        this.currentPosition = currentPosition
    }

    fun setFullscreenEnabled(fullscreenEnabled: Boolean) {
        this.fullscreenEnabled = fullscreenEnabled
    }

    fun isFullscreenEnabled(): Boolean = fullscreenEnabled

    fun getCurrentPosition(): Int = currentPosition

    /**
     * The controller is told before the position changes, and refreshSelection then reads the new
     * position.
     */
    fun selectPosition(position: Int) {
        controller.onItemSelected(position)
        currentPosition = position
        refreshSelection()
    }

    fun setDataDelivered(dataDelivered: Boolean) {
        this.dataDelivered = dataDelivered
    }

    fun updateFullscreen(value: Boolean) {
        // Observers are only notified on a real change; setValue must run on the main thread.
        if (fullscreenEnabled != value) {
            fullscreenEnabled = value

            fullscreenLiveData.setValue(fullscreenEnabled)
        }
    }

    fun isDataDelivered(): Boolean = dataDelivered

    override fun markInitialized() {
        super.markInitialized()
        // postValue pushes the current, possibly restored, value so observers see it once
        // initialization is done.
        fullscreenLiveData.postValue(fullscreenEnabled)
    }

    override fun onDestroy() {
        subscriptions.unsubscribe()
    }

    fun resetSelection() {
        // Changes the delivered object in place, without notifying observers.
        viewerItems.value?.position = -1
    }

    fun toggleFullscreen() {
        updateFullscreen(!fullscreenEnabled)
    }

    fun onInfoClicked() {
        getItemInformation { information, _ ->
            infoLiveData.setValue(information)
        }
    }

    fun onOptionsClicked() {
        getItemInformation { info, viewable ->
            optionsLiveData.setValue(ViewerInfo(viewable, info))
        }
    }

    private fun handleMediaItems(
        itemsState: MutableLiveData<ViewableListPosition<T>>,
        data: ViewableListPosition<T>
    ) {
        val items = data.items

        if (DebugFlags.verbose) {
            AppLog.debug("ViewerPresenter", "handleMediaItems(), count = ${items.size}")
        }

        // For example, the first emission carries position -1; with currentPosition 0 it skips the
        // refresh, and a full list resolved to 0 triggers it.
        if (!items.isEmpty()) {
            itemsState.setValue(data)

            if (data.position == currentPosition) {
                refreshSelection()
            }
        } else {
            // Nothing left to show: stop loading and close the viewer
            subscriptions.unsubscribe()
            closeLiveData.setValue(Unit)
        }
    }

    private fun getItemInformation(callback: (MediaItemInformation, T) -> Unit) {
        // Does nothing before a current viewable is set; a null result is only reported to
        // analytics, and errors go to Throwables.crash.
        currentViewable?.let { viewable ->
            ActionResultHandler.addSubscription(
                subscriptions,
                mediaItemInfoProvider.getMediaInfo(viewable)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it != null) {
                            callback(it, viewable)
                        } else {
                            analyticsAgent.reportEvent("media_item_information/absent/${viewable.source}")
                        }
                    }, Throwables::crash)
            )
        }
    }

    private fun updateViewable(viewable: T) {
        setCurrentViewable(viewable)
        trackViewOpened(viewable)
    }

    private fun deliverData(data: ViewableListPosition<T>) {
        // Only the first non-empty list counts; it runs on the loader thread before the hop to the
        // main thread, so later emissions resolve through restorePosition.
        if (!dataDelivered && !data.items.isEmpty()) {
            data.items[data.position]?.let {
                controller.onItemChanged(it)
            }

            dataDelivered = true
        }
    }

    /**
     * Returns -1 when nothing was saved, the list is empty or no key is found.
     */
    private fun restorePosition(items: ObservableViewableList<T>): Int {
        if (savedKeys.isEmpty()) {
            if (DebugFlags.verbose) {
                AppLog.debug("ViewerPresenter", "Can't restore position. no saved positions")
            }
            return -1
        }

        if (0 == items.size) {
            if (DebugFlags.verbose) {
                AppLog.debug("ViewerPresenter", "Can't restore position. list is empty")
            }
            return -1
        }
        val position = currentPosition

        // A placeholder selection cannot be matched by key, so its index is kept as long as it
        // still fits.
        if (positionRestorable && position < items.size) {
            return position
        }

        val offset = if (items.placeholdersEnabled) 2 else 1
        // For example, with 10 items, placeholders off and currentPosition 12, the offset is 1 and
        // the search starts at min(12, 9) = 9; with placeholders on it starts at 8.
        val startPosition = Math.max(Math.min(position, items.size - offset), 0)

        // Look for each saved key backwards, then forwards, from the start position
        for (key in savedKeys) {
            for (i in startPosition downTo 0) {
                // A null entry stops the scan in this direction, and the search moves on.
                val viewable = items[i]?: break
                if (key == viewable.source.item) {
                    return i
                }
            }

            for (i in startPosition until items.size) {
                val viewable = items[i]?: break
                if (key == viewable.source.item) {
                    return i
                }
            }
        }

        if (DebugFlags.verbose) {
            AppLog.debug("ViewerPresenter", "Can't restore position. key is not found")
        }
        return -1
    }

    private fun trackViewOpened(viewable: T) {
        // The event name depends only on the MIME type, so anything that is not an image counts as
        // a video.
        val rawEventToken =
            if (MimeTypes.isImage(viewable.source.mimeType)) "photo_opened" else "video_opened"

        analyticsAgent.sendStructuredEvent("viewer", rawEventToken, controller.title)
    }

    // Remembers the keys of the current item and its neighbours to find it again after a reload
    private fun updateNeighbors(position: Int) {
        // Cleared first, so an early return leaves no stale keys behind.
        savedKeys.clear()

        val items = viewerItems.value?.items ?: return
        val count = items.size

        if (0 == count || position > count) {
            return
        }

        items[position]?.let {
            savedKeys += it.source.item
        }

        // Evaluated before the neighbours are added, so it describes only the selected index.
        positionRestorable = items.isPlaceholder(position)

        if (position + 1 < count) {
            items[position + 1]?.let {
                savedKeys += it.source.item
            }
        }

        if (position > 0) {
            items[position - 1]?.let {
                savedKeys += it.source.item
            }
        }
    }

    private fun setCurrentViewable(viewable: T) {
        // The selection event is sent only when the source changes and is an image; the aggregator
        // is updated every time.
        if (currentViewable?.source != viewable.source) {
            if (viewable.source.isImage) {
                analyticsAgent.sendStructuredEvent("viewer", "photo_selected", controller.title)
            }
        }

        currentViewable = viewable
        aggregator.setSingleItem(viewable)
    }

    private fun loadViewerItems(): LiveData<ViewableListPosition<T>> {
        // Load errors go to Throwables.crash and are not shown in this LiveData.
        val viewableListLiveData: MutableLiveData<ViewableListPosition<T>> = MutableLiveData()
        // The current item is shown first, then the whole list
        ActionResultHandler.addSubscription(
            subscriptions,
            createItemsSingle()
                .toObservable()
                .concatWith(createItemsObservable())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data ->
                        handleMediaItems(viewableListLiveData, data)
                    },
                    { Throwables.crash(it) }
                )
        )
        return viewableListLiveData
    }

    private fun createItemsSingle(): Single<ViewableListPosition<T>> {
        // Position -1 means this lone item selects nothing, so handleMediaItems does not refresh
        // the selection for it.
        return Single
            .fromCallable { controller.currentItem }
            .subscribeOn(Schedulers.io())
            .doOnSuccess { viewable -> updateViewable(viewable) }
            .map { ViewableListPosition(ObservableViewableList(it), -1) }
    }

    private fun createItemsObservable(): Observable<ViewableListPosition<T>> {
        // defer runs openDataSource only once the single has finished, on the feedback executor.
        return Observable
            .defer { openDataSource() }
            .map { items -> ViewableListPosition(items, resolvePosition(items)) }
            .doOnNext { data -> deliverData(data) }
            .subscribeOn(Schedulers.from(ThreadPools.uiFeedbackExecutor))
    }

    private fun openDataSource(): Observable<ObservableViewableList<T>> {
        val resourceProvider = controller.getResourceProvider()

        // begin and end enclose only the building of the Observable, not the emission of its
        // items.
        resourceProvider?.begin()

        try {
            initialPosition = controller.getTitleRes()
            // The Provider lets the loader ask for the position lazily, when it needs it, rather
            // than at call time.
            return controller.loadItems(Provider { getEffectivePosition() })
        } finally {
            resourceProvider?.end()
        }
    }

    /**
     * Before the first list is delivered, the controller-supplied initial position counts; after
     * that, the current selection does.
     */
    private fun getEffectivePosition(): Int =
        if (dataDelivered) {
            currentPosition
        } else {
            initialPosition
        }

    private fun refreshSelection() {
        // The viewable is only updated when the list has an entry at currentPosition, but the
        // neighbour keys are recomputed every time.
        viewerItems.value?.items?.get(currentPosition)?.let {
            setCurrentViewable(it)
        }

        updateNeighbors(currentPosition)
    }
}
