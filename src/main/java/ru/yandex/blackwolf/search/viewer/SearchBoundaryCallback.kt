/*
 * Asks a search session for the next page whenever the paged list reaches its last item, and uses
 * the session's listener callbacks to track whether a request is in flight. On each error it
 * either retries, gives up with a toast, or waits for a connectivity event before retrying. The
 * loading, retry, failure and waiting flags are shared across these callbacks.
 */
package ru.yandex.blackwolf.search.viewer

import androidx.paging.PagedList

import com.google.common.eventbus.Subscribe

import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.connectivity.NetworkState
import ru.yandex.blackwolf.data.model.DiskMediaItem
import ru.yandex.blackwolf.events.ConnectivityMessages
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.search.SearchManager
import ru.yandex.blackwolf.search.SearchManager.SearchSession
import ru.yandex.blackwolf.ui.ToastPresenter
import ru.yandex.blackwolf.util.LifecycleListener

internal class SearchBoundaryCallback(private val eventSource: EventRegistrar,
                                      private val networkState: NetworkState,
                                      private val searchSession: SearchSession,
                                      private val toastPresenter: ToastPresenter,
                                      itemsLoadedCallback: () -> Unit) :
        PagedList.BoundaryCallback<DiskMediaItem>(), SearchManager.SearchListener, LifecycleListener {

    /**
     * Counts loadNext attempts since the last loaded page. Only onPageLoaded resets it, so once
     * five attempts fail, later end-of-list events send no request until a page arrives.
     */
    private var retryCount = 0
    /**
     * Set once retries run out. It makes canLoadMore false, and reaching the end item again clears
     * it.
     */
    private var loadFailed = false
    private var loading = false
    private var waitingForNetwork = false

    override fun getRouter(): EventRegistrar = eventSource

    private val itemsLoadedCallback = itemsLoadedCallback

    override fun onItemAtEndLoaded(itemAtEnd: DiskMediaItem) {
        loadFailed = false
        loadMoreIfNeeded()
    }

    /**
     * The check is skipped while a request is in flight. Example: with retryCount at 4 the test
     * passes and leaves 5, so the next error takes the give-up branch in onSearchError.
     */
    private fun loadMoreIfNeeded() {
        if (!loading) {
            // At most five load attempts until a page arrives
            if (canLoadMore() && retryCount++ < 5) {
                searchSession.loadNext()
            }
        }
    }

    /**
     * Any state change counts as a request in flight, whatever the searching value.
     */
    override fun onSearchStateChanged(searching: Boolean) {
        loading = true
    }

    override fun onPageLoaded(searching: Boolean, position: Int, count: Int, hasMore: Boolean) {
        loading = false
        retryCount = 0
        itemsLoadedCallback.invoke()
    }

    override fun onSearchError(searching: Boolean, throwable: Throwable) {
        loading = false
        // Reached after the fifth attempt fails, because each attempt increments retryCount before
        // calling loadNext.
        if (retryCount >= 5) {
            loadFailed = true
            toastPresenter.showToast(R.string.generic_network_error)
        } else if (networkState.isConnected) {
            loadMoreIfNeeded()
        } else {
            // Retried from on() once the connection is back
            waitingForNetwork = true
        }
    }

    override fun attach() {
        searchSession.addListener(this)
        super<LifecycleListener>.attach()
    }

    override fun detach() {
        searchSession.removeListener(this)
        super<LifecycleListener>.detach()
    }

    /**
     * The loader's result mapper also reads this to set hasMore on each list it emits.
     */
    fun canLoadMore(): Boolean = !loadFailed && searchSession.hasMorePages

    @Subscribe
    fun on(event: ConnectivityMessages.ConnectionStateMessage) {
        if (waitingForNetwork && event.isConnected) {
            waitingForNetwork = false
            loadMoreIfNeeded()
        }
    }
}
