/*
 * Turns a push message into a notification that opens a photo selection block. The block id is
 * read from the message's JSON action data, and the block is looked up in the local feed database.
 * If the block has fewer than 20 paths, its meta is fetched first; if it is missing, the remote
 * block list is synced and the lookup retried once. Each FetchTask registers for events before it
 * sends its request and unregisters once the matching event arrives.
 */
package ru.yandex.blackwolf.notifications

import android.content.res.Resources
import android.os.Bundle

import com.google.common.eventbus.Subscribe

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.BuildFlags
import ru.yandex.blackwolf.NavigationIntents
import ru.yandex.blackwolf.ThreadPools
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.events.Subscriber2
import ru.yandex.blackwolf.feed.FeedBlockDao
import ru.yandex.blackwolf.feed.FetchContentBlockFirstMetaCommandRequest
import ru.yandex.blackwolf.feed.FetchRemoteBlockListCommandRequest
import ru.yandex.blackwolf.feed.PhotoSelectionBlock
import ru.yandex.blackwolf.service.CommandRequest
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.util.AppExecutors

class PhotoSelectMessageHandler @Inject constructor(
        resources: Resources,
        analyticsHelper: PushAnalyticsHelper,
        notificationPresenter: NotificationPresenter,
        private val eventSource: EventRegistrar,
        private val feedDatabase: FeedBlockDao,
        private val commandStarter: RequestListener,
        private val activityIntentFactory: NavigationIntents,
        private val userSettings: UserSettings
) : DefaultMessageHandler(resources, analyticsHelper, activityIntentFactory, notificationPresenter) {

    /**
     * Unparseable messages stop here, after parseMessage has tracked them. A remote sync starts
     * only when tryHandleLocally finds no block at all.
     */
    override fun handle(message: Bundle) {
        if (BuildFlags.DEBUG) {
            AppLog.verbose("PhotoSelectMessageH", "Message received")
        }
        parseMessage(message)?.let { parsedMessage ->
            if (!tryHandleLocally(parsedMessage)) {
                // block was not found in feed database, synchronize it with server
                object : FetchTask() {
                    private val createdAt = System.currentTimeMillis()

                    override fun createRequest() = FetchRemoteBlockListCommandRequest()

                    @Subscribe
                    fun on(event: Events.BlockIdChanged) {
                        // only updates made after this task was created count
                        if (event.blockId >= createdAt) {
                            if (BuildFlags.DEBUG) {
                                AppLog.verbose("PhotoSelectMessageH", "Structure fetched")
                            }
                            // The retry runs on the fetch executor. If the block is still missing,
                            // its false result is ignored, so no further sync is started.
                            ThreadPools.fetchDataExecutor.execute { tryHandleLocally(parsedMessage) }
                            // Unregisters so that later BlockIdChanged events cannot start a
                            // second retry.
                            stop()
                        }
                    }
                }.start()
            }
        }
    }

    /**
     * Returns true whenever the block exists, even when nothing is shown (null title) or showing
     * is deferred until the meta fetch. The cast assumes the stored block is a
     * PhotoSelectionBlock; any other type throws ClassCastException.
     */
    private fun tryHandleLocally(parsedMessage: ParsedMessage): Boolean {
        // Closes the query result after reading at most one row; null means no block with this
        // remote id.
        val block = feedDatabase.blocksByRemoteId(parsedMessage.remoteId).use { it.getSingleOrNull() }
        if (block == null) {
            if (BuildFlags.DEBUG) {
                AppLog.verbose("PhotoSelectMessageH", "Block not found")
            }
        } else {
            (block as PhotoSelectionBlock).apply {
                if (title == null) {
                    if (BuildFlags.DEBUG) {
                        AppLog.verbose("PhotoSelectMessageH", "Block ignored since no appropriate title found")
                    }
                } else if (paths.size < 20) {
                    // too few groups are loaded, fetch the block meta before opening it
                    if (BuildFlags.DEBUG) {
                        AppLog.verbose("PhotoSelectMessageH", "Fetching block meta")
                    }

                    // Copies the block's id into a local so the request and the event filter below
                    // use the same captured value.
                    val id = id
                    object : FetchTask() {
                        override fun createRequest() = FetchContentBlockFirstMetaCommandRequest(id)

                        @Subscribe
                        fun on(event: Events.MetadataFetched) {
                            // Metadata events for other blocks are ignored, and the task stays
                            // registered until its own block's event arrives.
                            if (event.blockId == id) {
                                if (BuildFlags.DEBUG) {
                                    AppLog.verbose("PhotoSelectMessageH", "Block meta fetched")
                                }
                                AppExecutors.seldomExecutor.execute { openBlock(id, parsedMessage.message) }
                                stop()
                            }
                        }
                    }.start()
                } else {
                    openBlock(id, parsedMessage.message)
                }
            }
        }
        return block != null
    }

    /**
     * Shows the notification with an intent that opens the block's popup, then updates the cleanup
     * date in user settings.
     */
    private fun openBlock(blockId: Long, message: Bundle) {
        super.showNotification(
                activityIntentFactory.openFeedBlockPopup(blockId, "photo_selection_block"),
                message
        )
        if (BuildFlags.DEBUG) {
            AppLog.verbose("PhotoSelectMessageH", "Intent submitted")
        }
        userSettings.updateCleanupDate()
    }

    /**
     * A missing action data string, invalid JSON or a missing "block-id" key all fall through to
     * the same "bad_data_in_push" tracking and null result. Only the JSON error is also logged.
     */
    private fun parseMessage(bundle: Bundle): ParsedMessage? {
        getActionData(bundle)?.let {
            try {
                return JSONObject(it).getString("block-id").let { ParsedMessage(it, bundle) }
            } catch (e: JSONException) {
                AppLog.error("PhotoSelectMessageH", e.message ?: e.javaClass.toString())
            }
        }

        statistics.track("bad_data_in_push", bundle)
        return null
    }

    /**
     * start registers before issuing the request, so an event caused by that request cannot arrive
     * unseen. Subclasses call stop from their own handlers.
     */
    private abstract inner class FetchTask: Subscriber2 {
        fun start() {
            eventSource.register(this)
            commandStarter.onRequest(createRequest())
        }

        protected abstract fun createRequest(): CommandRequest

        protected fun stop() {
            eventSource.unregister(this)
        }
    }

    /**
     * Keeps the original bundle so the notification can be built from it later.
     */
    private data class ParsedMessage(val remoteId: String, val message: Bundle)
}
