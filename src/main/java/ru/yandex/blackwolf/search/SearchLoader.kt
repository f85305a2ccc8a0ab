/*
 * A loader that turns the current search query into result cursors for the UI. onPathSelected
 * stores a new query, cancels the old session and schedules a debounced reload. onRefresh then
 * starts or reuses a SearchManager session and loads the first page. The session's callbacks move
 * fetchState and loadMode and redeliver cursors. loadInBackground reads stored items from
 * SearchStorage only after a fetch has succeeded. Event bus subscriptions reload on confirmation
 * and retry failed loads once connectivity returns.
 */
package ru.yandex.blackwolf.search

import android.content.Context
import android.os.Handler
import android.os.SystemClock
import android.widget.Toast
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.google.common.eventbus.Subscribe
import retrofit2.HttpException
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.events.ConnectivityMessages
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.events.Subscriber2
import ru.yandex.blackwolf.loaders.FetchResult
import ru.yandex.blackwolf.loaders.ServiceLoader
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.ui.DirCursorResult

@AutoFactory
class SearchLoader(@Provided context: Context,
                   @Provided private val database: SearchStorage,
                   @Provided private val searchCoordinator: SearchManager,
                   @Provided private val analyticsAgent: AnalyticsAgent) : ServiceLoader<DirCursorResult>(context), Subscriber2, SearchManager.SearchListener {

    companion object {

        /**
         * Delay in milliseconds from the last query change to reload, so a burst of edits triggers
         * a single reload.
         */
        private const val DEBOUNCE_INTERVAL = 500L

        // fetchState values
        private const val FETCHING_IN_PROGRESS = 0
        private const val FETCHING_SUCCESS = 1
        private const val FETCHING_ERROR = 2

        // loadMode values: state of loading further result pages
        private const val LOAD_MORE_FAILED = 0
        private const val LOADING_MORE = 1
        private const val CAN_LOAD_MORE = 2
        private const val NOTHING_TO_LOAD = 3
    }

    private var searchSession: SearchManager.SearchSession? = null

    @Volatile
    private var fetchState: Int = 0

    /**
     * Last delivered cursor, kept so that redeliverLastResult can push a new loadMode without
     * querying storage again.
     */
    private var lastResult: SearchResultCursor? = null

    private var query = ""
    /**
     * Starts as NOTHING_TO_LOAD, so reloadSession requests nothing before a first page reports
     * that more exist.
     */
    private var loadMode: Int = NOTHING_TO_LOAD

    private val handler = Handler()

    private val debounceRunnable = Runnable {
        reload()
    }

    /**
     * An empty query gives LOADING and a pending fetch gives REFRESHING; otherwise the inherited
     * fetchResult is used. For example, query "cat" with fetchState 0 yields REFRESHING.
     */
    private fun computeFetchResult(): FetchResult =
            if (query.isEmpty()) FetchResult.LOADING
            else if (fetchState == FETCHING_IN_PROGRESS) FetchResult.REFRESHING
            else fetchResult

    private fun deliverFetchResult() {
        deliverResult(SearchResultCursor(computeFetchResult(), loadMode))
    }

    private fun redeliverLastResult() {
        // Updates searchState on the stored cursor in place and delivers that same object again.
        deliverResult(lastResult?.apply { searchState = loadMode })
    }

    /**
     * Does nothing for an empty query. A session is reused unless it is missing or cancelled, and
     * only a new session registers this loader as listener, so callbacks are not duplicated.
     */
    override fun onRefresh() {
        if (query.isEmpty()) {
            return
        }
        if (searchSession == null || searchSession!!.isCancelled) {
            searchSession = searchCoordinator.startSession(query)
            searchSession!!.addListener(this)
        }
        searchSession!!.loadFirst()
    }

    override fun deliverResult(result: Any?) {
        // Every result this loader delivers is a SearchResultCursor, so the cast holds and
        // lastResult always mirrors what the UI shows.
        this.lastResult = result as SearchResultCursor
        super.deliverResult(result)
    }

    /**
     * Only CAN_LOAD_MORE advances to LOADING_MORE, so failed or exhausted states are not
     * overwritten; the analytics event is sent for every load-more regardless.
     */
    override fun onSearchStateChanged(loadingMore: Boolean) {
        if (loadingMore && loadMode == CAN_LOAD_MORE) {
            loadMode = LOADING_MORE
            redeliverLastResult()
        }
        if (loadingMore) {
            analyticsAgent.reportEvent("search/online_load_more/<undefined>")
        }
    }

    override fun onPageLoaded(success: Boolean, mediaCount: Int, totalCount: Int, hasMore: Boolean) {
        // For example, 20 items with hasMore gives CAN_LOAD_MORE, while 0 items gives
        // NOTHING_TO_LOAD even when hasMore is true.
        loadMode = if (mediaCount == 0 || !hasMore) NOTHING_TO_LOAD else CAN_LOAD_MORE
        fetchState = FETCHING_SUCCESS
        markSucceeded()

        if (!success && mediaCount == 0) {
            analyticsAgent.reportEvent("search/error/no_found_online")
        }
    }

    /**
     * The three branches are: a first fetch still pending marks the whole result as failed; a
     * failed page load keeps LOAD_MORE_FAILED for a later retry; a failed refresh shows a toast
     * only when results are already on screen. HttpException maps to the 500 keys and any other
     * throwable to the internet keys.
     */
    override fun onSearchError(loadingMore: Boolean, throwable: Throwable) {
        val eventKey: String
        if (fetchState == FETCHING_IN_PROGRESS) {
            fetchState = FETCHING_ERROR
            setResultError()
            if (throwable is HttpException) {
                eventKey = "search/error/500"
            } else {
                eventKey = "search/error/internet"
            }
        } else if (loadingMore) {
            loadMode = LOAD_MORE_FAILED
            redeliverLastResult()
            if (throwable is HttpException) {
                eventKey = "search/error/more_500"
            } else {
                eventKey = "search/error/more_internet"
            }
        } else {
            // A pending load-more is marked failed so the connectivity handler retries it through
            // reloadSession.
            if (loadMode == LOADING_MORE) {
                loadMode = LOAD_MORE_FAILED
            }
            val sections = lastResult?.sections
            if (sections != null && !sections.isEmpty()) {
                Toast.makeText(context, R.string.search_refresh_failed, Toast.LENGTH_LONG).show()
            }
            setResultError()
            if (throwable is HttpException) {
                eventKey = "search/error/refresh_500"
            } else {
                eventKey = "search/error/refresh_internet"
            }
        }
        analyticsAgent.reportEvent(eventKey)
    }

    /**
     * The same query only signals a content change. Otherwise state is reset, and for an empty
     * query no reload is scheduled, so LOADING is delivered.
     */
    override fun onPathSelected(path: String?) {
        if (query == path) {
            onContentChanged()
            return
        }
        query = path ?: ""
        searchSession?.cancel()
        fetchState = FETCHING_IN_PROGRESS
        loadMode = NOTHING_TO_LOAD
        // Drops any pending reload so that each query change restarts the 500 ms window.
        handler.removeCallbacks(debounceRunnable)
        if (!query.isEmpty()) {
            handler.postAtTime(debounceRunnable, SystemClock.uptimeMillis() + DEBOUNCE_INTERVAL)
        }
        // Delivered at once so the UI shows LOADING or REFRESHING while the debounce waits.
        deliverFetchResult()
    }

    @Subscribe
    fun on(event: Events.Confirmed) {
        onContentChanged()
    }

    @Subscribe
    fun on(event: ConnectivityMessages.ConnectionStateMessage) {
        if (!event.isConnected) {
            return
        }
        // After reconnecting, a failed first fetch is reloaded entirely; otherwise only a failed
        // next page is retried.
        if (fetchState == FETCHING_ERROR) {
            reload()
        } else if (loadMode == LOAD_MORE_FAILED) {
            reloadSession()
        }
    }

    override fun onReset() {
        // Cancelling here makes onRefresh start a fresh session later, because it replaces
        // cancelled sessions.
        searchSession?.cancel()
        super.onReset()
    }

    override fun loadInBackground(): SearchResultCursor {
        // Stored rows are read only after a successful fetch; in every other state the cursor
        // carries just the status.
        if (fetchState == FETCHING_SUCCESS) {
            val fetchResult = computeFetchResult()
            val diskCursor = database.queryItems()
            return SearchResultCursor(fetchResult, loadMode, diskCursor)
        } else {
            return SearchResultCursor(computeFetchResult(), loadMode)
        }
    }

    /**
     * Asks the current session for the next page whenever loadMode is not NOTHING_TO_LOAD,
     * including after LOAD_MORE_FAILED.
     */
    fun reloadSession() {
        if (loadMode != NOTHING_TO_LOAD) {
            searchSession!!.loadNext()
        }
    }
}
