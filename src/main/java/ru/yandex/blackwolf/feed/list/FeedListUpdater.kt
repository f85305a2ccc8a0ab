/*
 * Turns paging signals and event-bus events into command requests for the feed. Two flags block a
 * second refresh or load-more request until an event clears them. ExceptionOccurred or any
 * TimedFlag clears the refresh flag, and FeedRefreshed or FeedLoaded clears the load-more flag.
 * preparedIds sends one prepare request per collection id until a FeedUpdated naming it, or an
 * enabled TimedFlag, releases it. start registers with the event source and sends the first
 * refresh; stop unregisters.
 */
package ru.yandex.blackwolf.feed.list

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.google.common.eventbus.Subscribe
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.events.Subscriber2
import ru.yandex.blackwolf.feed.FeedBlockDao
import ru.yandex.blackwolf.feed.FetchBlockListMoreCommandRequest
import ru.yandex.blackwolf.feed.FetchRemoteBlockListCommandRequest
import ru.yandex.blackwolf.feed.PrepareFeedItemsCommandRequest
import ru.yandex.blackwolf.feed.ShowNewFeedDataCommandRequest
import ru.yandex.blackwolf.service.RequestListener

@AutoFactory
class FeedListUpdater(
    @param:Provided private val commandStarter: RequestListener,
    @param:Provided private val eventSource: EventRegistrar,
    @param:Provided private val database: FeedBlockDao,
    private val presenter: FeedListPresenter
) : Subscriber2 {

    private var refreshRequested = false
    private var moreRequested = false
    /**
     * Ids whose prepare request was sent and not yet released.
     */
    private val preparedIds: MutableSet<Long> = HashSet()

    fun start() {
        eventSource.register(this)
        requestRefresh()
    }

    fun prepareItem(collectionId: Long) {
        // add returns false for a duplicate, so a second call with id 5 sends nothing until 5 is
        // removed.
        if (preparedIds.add(collectionId)) {
            commandStarter.onRequest(PrepareFeedItemsCommandRequest(collectionId))
        }
    }

    fun stop() {
        eventSource.unregister(this)
    }

    private fun requestRefresh() {
        if (!refreshRequested) {
            refreshRequested = true
            commandStarter.onRequest(FetchRemoteBlockListCommandRequest())
        }
    }

    private fun showNewDataIfAny() {
        // Only a revision above zero counts as new data worth showing.
        if (database.currentRevision() > 0) {
            commandStarter.onRequest(ShowNewFeedDataCommandRequest())
        }
    }

    fun onRefreshRequested() {
        requestRefresh()
    }

    fun onMoreRequested() {
        requestMore()
    }

    private fun requestMore() {
        // A null next collection id means no further page exists, so nothing is sent and the flag
        // is left unchanged.
        if (database.nextCollectionId() == null) {
            return
        }
        if (!moreRequested) {
            moreRequested = true
            commandStarter.onRequest(FetchBlockListMoreCommandRequest())
        }
    }

    private fun refreshPresenter() {
        presenter.refreshBlocks()
    }

    private fun clearPreparedIds() {
        preparedIds.clear()
    }

    @Subscribe
    fun on(event: Events.FeedUpdated) {
        // Only the event's block id is released for re-preparing, but the list is reloaded either
        // way.
        if (event.hasBlockId()) {
            preparedIds.remove(event.blockId)
        }
        refreshPresenter()
    }

    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun on(event: Events.ExceptionOccurred) {
        // Lets the next refresh signal send a fetch again after a failure.
        refreshRequested = false
    }

    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun on(event: Events.FeedRefreshed) {
        moreRequested = false
    }

    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun on(event: Events.FeedLoaded) {
        // Reload the visible list, then allow another load-more request.
        refreshPresenter()
        moreRequested = false
    }

    @Subscribe
    fun on(event: Events.TimedFlag) {
        if (event.isEnabled) {
            clearPreparedIds()
            showNewDataIfAny()
        }
        // The refresh flag is cleared whether or not the flag is enabled.
        refreshRequested = false
    }
}
