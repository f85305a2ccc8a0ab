/*
 * Drives paging past the loaded end of a content block. When the paged list reports its last item,
 * or the item count changes while the end is reached, it sends one
 * FetchContentBlockMoreMetaCommandRequest through commandStarter. It then blocks further requests
 * until an event carrying that same request arrives. The flags atEnd, canRequest and itemCount are
 * shared by every entry point, and each entry point funnels into maybeRequestMore, which also
 * re-checks connectivity, so regaining a connection retries.
 */
package ru.yandex.blackwolf.feed.viewer

import androidx.paging.PagedList

import com.google.common.eventbus.Subscribe

import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.connectivity.NetworkState
import ru.yandex.blackwolf.data.model.DiskMediaItem
import ru.yandex.blackwolf.events.ConnectivityMessages
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.feed.FetchContentBlockMoreMetaCommandRequest
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.ui.ToastPresenter
import ru.yandex.blackwolf.util.LifecycleListener

class ContentBlockLoadMoreController(
    private val eventSource: EventRegistrar,
    private val networkState: NetworkState,
    private val commandStarter: RequestListener,
    private val toastPresenter: ToastPresenter,
    private val blockId: Long,
    contentType: String?
) : PagedList.BoundaryCallback<DiskMediaItem>(), LifecycleListener {
    override fun getRouter(): EventRegistrar? {
        return eventSource
    }

    /**
     * Only blocks whose contentType is exactly "content_block" ever request more; a null type
     * counts as false.
     */
    private val isContentBlock: Boolean = "content_block" == contentType
    private var atEnd = false
    private var canRequest = true
    private var itemCount = 0
    private var retryCount = 0
    private var lastRequest: FetchContentBlockMoreMetaCommandRequest? = null

    fun onItemsUpdated(data: List<DiskMediaItem>) {
        val newCount = data.size
        // A changed size means new data arrived, so another page may be asked for; an unchanged
        // size keeps an outstanding request blocking.
        if (newCount != itemCount) {
            itemCount = newCount
            canRequest = true
        }
        val lastItem = data.lastOrNull()
        if (lastItem != null) {
            maybeRequestMore()
        } else {
            atEnd = false
        }
    }

    override fun onItemAtEndLoaded(itemAtEnd: DiskMediaItem) {
        atEnd = true
        maybeRequestMore()
    }

    fun reset() {
        canRequest = true
        atEnd = false
        itemCount = 0
        retryCount = 0
    }

    @Subscribe
    fun on(event: Events.MetaFetchRequested) {
        if (event.request == lastRequest) {
            canRequest = true
            maybeRequestMore()
        }
    }

    @Subscribe
    fun on(event: ConnectivityMessages.ConnectionStateMessage) {
        if (event.isConnected) {
            maybeRequestMore()
        }
    }

    private fun maybeRequestMore() {
        if (!isContentBlock || !canRequest || !atEnd || itemCount <= 0 || !networkState.isConnected) {
            return
        }

        canRequest = false
        // Post-increment compares the old count: calls with 0 through 5 send requests, and the
        // seventh shows the toast instead. In both cases canRequest stays false until reset() or a
        // matching event.
        if (retryCount++ > 5) {
            toastPresenter.showToast(R.string.generic_network_error)
            return
        }
        // Asks for 20 items starting at offset itemCount; storing it in lastRequest lets the
        // MetaFetchRequested handler match this exact request.
        val request = FetchContentBlockMoreMetaCommandRequest(blockId, itemCount, 20, false).apply {
            lastRequest = this
        }

        commandStarter.onRequest(request)
    }
}
