/*
 * Listens on an event bus for block and feed events and forwards them to a FeedScrollListener as
 * detach or attach calls.
 */
package ru.yandex.blackwolf.feed.listener

import com.google.common.eventbus.Subscribe
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.feed.FetchContentBlockMoreMetaCommandRequest
import ru.yandex.blackwolf.util.LifecycleListener

class FeedLoadingObserver(
    private val eventSource: EventRegistrar,
    private val callback: FeedScrollListener,
    private val blockId: Long
) : LifecycleListener {

    override fun getRouter(): EventRegistrar = eventSource

    /**
     * A meta refresh request for this block detaches the callback.
     */
    @Subscribe
    fun on(event: Events.MetaRefreshRequested) {
        val request: FetchContentBlockMoreMetaCommandRequest = event.request
        if (request.blockId == blockId) {
            callback.onDetach()
        }
    }

    /**
     * Deleting this block reattaches the callback, as does an update of it below.
     */
    @Subscribe
    fun on(event: Events.BlockDeleted) {
        if (event.blockId == blockId) {
            callback.onAttach()
        }
    }

    @Subscribe
    fun on(event: Events.FeedUpdated) {
        if (event.blockId == blockId) {
            callback.onAttach()
        }
    }

    /**
     * Confirmed and Opened events call onAttach for any block, without checking blockId.
     */
    @Subscribe
    fun on(event: Events.Confirmed) {
        callback.onAttach()
    }

    @Subscribe
    fun on(event: Events.Opened) {
        callback.onAttach()
    }
}
