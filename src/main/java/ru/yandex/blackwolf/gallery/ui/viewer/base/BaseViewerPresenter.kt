package ru.yandex.blackwolf.gallery.ui.viewer.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import javax.inject.Provider
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator
import ru.yandex.blackwolf.presenter.Presenter
import ru.yandex.blackwolf.presenter.SingleEventLiveData
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.ui.AdapterProvider
import ru.yandex.blackwolf.ui.AggregatorHolder
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.util.MediaTypes
import ru.yandex.blackwolf.util.Throwables
import ru.yandex.blackwolf.viewer.data.Viewable
import ru.yandex.blackwolf.viewer.data.ViewablePagedList
import ru.yandex.blackwolf.viewer.data.ViewerInfo
import ru.yandex.blackwolf.viewer.data.ViewerInfoConfig
import ru.yandex.blackwolf.viewer.data.ViewerInfoOptionsConfig
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Logic of a gallery viewer screen: shows the opened item at once, then pages through the rest,
 * keeps the current position and the fullscreen state, and turns info and options clicks into
 * events carrying the current item's information.
 */
abstract class BaseViewerPresenter<T : Viewable, A : BaseItemList<T>>(
    protected val galleryProvider: GalleryProvider,
    protected val router: GalleryNavigator,
    protected val analyticsAgent: AnalyticsAgent,
) : Presenter() {

    private val subscriptions = CompositeSubscription()
    private var currentPosition = 0
    private var currentItem: T? = null

    /**
     * True until the first page list has been delivered.
     */
    var isFirstDataOutput = true
        private set

    val viewerItems: LiveData<ViewablePagedList<T>> by lazy { loadViewerItems() }
    val fullscreenLiveData = MutableLiveData<Boolean>()
    val infoClicks: MutableLiveData<ViewerInfo<T>> = SingleEventLiveData()
    val optionsClicks: MutableLiveData<ViewerInfoConfig<T>> = SingleEventLiveData()

    private var fullscreen = false

    /**
     * The item shown before any page is loaded.
     */
    abstract fun getCurrentItem(): Viewable?

    /**
     * Where the first page list opens; null waits for the item to be found by indexOfItem.
     */
    abstract fun getStartPositionHint(): Int?

    abstract fun loadItems(currentPosition: Provider<Int>): Observable<out PagedList<T>?>

    /**
     * Makes the viewable the one the page actions work on.
     */
    abstract fun addViewable(viewable: Viewable)

    /**
     * Called once, when the opened item is first shown.
     */
    abstract fun onViewerReady()

    abstract fun getChildren(): List<OptionsMenuController.PageAction<*, *>>

    abstract fun getDefaultChild(): BaseItemList<T>

    val options: List<OptionsMenuController.PageAction<*, *>>
        get() = getChildren()

    fun createItemList(): AdapterProvider<BaseItemList<T>> = AggregatorHolder(getDefaultChild())

    /**
     * Index of the previously shown item in a reloaded list; -1 when it cannot be found.
     */
    open fun indexOfItem(items: PagedList<T>): Int = -1

    open fun setCurrentPosition(position: Int) {
        currentPosition = position
        viewerItems.value?.items?.let { items ->
            if (position in 0 until items.size) items[position]?.let(::showItem)
        }
    }

    fun getCurrentPosition(): Int = currentPosition

    open fun onItemsLoaded() {
    }

    /**
     * Nothing is left to show, so the viewer goes back.
     */
    open fun onItemsEmpty() {
        subscriptions.clear()
        router.back()
    }

    fun invalidateCurrentItem() {
        setCurrentPosition(currentPosition)
    }

    fun toggleFullscreen() {
        updateFullscreen(!fullscreen)
    }

    fun updateFullscreen(value: Boolean) {
        // Observers hear only real changes.
        if (fullscreen != value) {
            fullscreen = value
            fullscreenLiveData.value = value
        }
    }

    fun onInfoClicked() {
        loadInformation { information, item -> infoClicks.value = ViewerInfo(item, information) }
    }

    fun onOptionsClicked() {
        loadInformation { information, item ->
            optionsClicks.value = ViewerInfoConfig(information, item, ViewerInfoOptionsConfig())
        }
    }

    /**
     * Sends the video event for a video mime type and the photo event for anything else.
     */
    protected fun trackOpened(mimeType: String?, videoEvent: String, photoEvent: String) {
        analyticsAgent.sendEvent(if (MediaTypes.isVideo(mimeType)) videoEvent else photoEvent)
    }

    override fun onDestroy() {
        subscriptions.unsubscribe()
    }

    private fun showItem(item: T) {
        currentItem = item
        addViewable(item)
    }

    private fun loadInformation(callback: (MediaItemInformation, T) -> Unit) {
        // Only gallery media items carry information; before the first item nothing happens.
        val item = currentItem ?: return
        subscriptions.add(galleryProvider.getMediaItemInformation(item as? MediaItem ?: return)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ information -> information?.let { callback(it, item) } }, Throwables::crash))
    }

    private fun loadViewerItems(): LiveData<ViewablePagedList<T>> {
        val result = MutableLiveData<ViewablePagedList<T>>()
        @Suppress("UNCHECKED_CAST")
        (getCurrentItem() as T?)?.let {
            showItem(it)
            onViewerReady()
        }
        subscriptions.add(Observable.defer { loadItems(Provider { currentPosition }) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items ->
                when {
                    items == null || items.isEmpty() -> onItemsEmpty()
                    else -> {
                        // The first list opens at the hint; a reload looks the shown item up again.
                        val position = if (isFirstDataOutput) getStartPositionHint() ?: indexOfItem(items) else indexOfItem(items)
                        isFirstDataOutput = false
                        result.value = ViewablePagedList(items, position)
                        onItemsLoaded()
                    }
                }
            }, Throwables::crash))
        return result
    }
}
