package ru.yandex.blackwolf.search

import com.google.common.eventbus.Subscribe
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Subscriber2
import ru.yandex.blackwolf.remote.SearchIterationKey
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.util.CompletionSignal
import javax.inject.Inject

/**
 * Class that holds a reference to current running {@link SearchSession}.
 * It allows to cancel running search when next one is requested.
 */
class SearchManager @Inject constructor(private val commandStarter: RequestListener, private val eventSource: EventRegistrar) {
    /** Reference to current search session. */
    var currentSession: SearchSession? = null
        private set

    interface SearchListener {
        /** Called when a new search iteration is requested. */
        fun onSearchStateChanged(searchComplete: Boolean)

        /** Called when new page of search results is loaded. */
        fun onPageLoaded(searchComplete: Boolean, total: Int, found: Int, hasMore: Boolean)

        /** Called when error occurs during the search. */
        fun onSearchError(searchComplete: Boolean, error: Throwable)
    }

    /**
     * Starts new search session and cancels existing, if any.
     * Please note that all listeners must be restored.
     * @param query search query
     * @return new session object
     */
    fun startSession(query: String): SearchSession {
        // The previous session is cancelled before being replaced, which unregisters its bus
        // subscriber and stops its pending task.
        currentSession?.cancel()
        currentSession = SearchSession(query)
        // Safe to assert here because the property was assigned on the previous line and its
        // setter is private.
        return currentSession!!
    }

    /**
     * Represents search operation session. Session ties search query with search
     * results from different points of search cursor, allowing to notify listeners
     * on difference stages.
     */
    inner class SearchSession(private val query: String) {
        /** Listeners notified about search progress. */
        private val listeners: MutableSet<SearchListener>

        /** Requested search iteration key. */
        private var nextKey: String? = null

        /** Pending search task. Set to null when there are no tasks available. */
        private var currentTask: SearchTask? = null

        /** Set when session is no longer needed because of new request. */
        private var cancelled = false

        /** Object that listens on bus for different type of search iterations. */
        private val eventSubscriber: SearchEventSubscriber
        fun addListener(listener: SearchListener) {
            // After cancel the listener set stays empty, so listeners added later are ignored and
            // must be attached to the new session.
            if (!cancelled) {
                listeners.add(listener)
            }
        }

        fun removeListener(listener: SearchListener) {
            if (!cancelled) {
                listeners.remove(listener)
            }
        }

        fun loadFirst() {
            // The first page requests 60 items; later pages follow the cursor returned by the
            // server.
            loadIteration(SearchIterationKey.ofInt(60))
        }

        val hasMorePages: Boolean
            get() = nextKey != null

        fun loadNext() {
            // No cursor means either nothing was loaded yet or the last page reported no
            // continuation.
            if (nextKey == null) {
                return
            }
            loadIteration(SearchIterationKey.ofString(nextKey!!))
        }

        private fun loadIteration(iterationKey: SearchIterationKey) {
            if (cancelled) {
                return
            }

            if (currentTask != null) {
                // Only one request per session is in flight; starting another signals the old
                // one's cancellation.
                currentTask!!.cancel()
            }
            val cancelSignal = CompletionSignal()
            val task = SearchTask(query, iterationKey, cancelSignal, this)
            currentTask = task
            for (listener in listeners) {
                // The flag is true for a page after the first (a string cursor), i.e. loading more.
                listener.onSearchStateChanged(!iterationKey.isInt)
            }
            commandStarter.onRequest(SearchServerFilesCommandRequest(task))
        }

        fun cancel() {
            if (!cancelled) {
                eventSource.unregister(eventSubscriber)
                listeners.clear()
                if (currentTask != null) {
                    currentTask!!.cancel()
                }
                // Set last so a repeated cancel is a no-op and the unregister runs only once.
                cancelled = true
            }
        }

        val isLoading: Boolean
            get() = currentTask != null

        val isCancelled: Boolean
            get() = cancelled

        /** Event listener object. */
        private inner class SearchEventSubscriber : Subscriber2 {
            @Subscribe
            fun onSearchRequestFailed(event: SearchErrorEvent) {
                // Events from other sessions still reach this subscriber while it is registered,
                // so the session identity filter is required.
                if (event.request.session === this@SearchSession) {
                    for (listener in listeners) {
                        listener.onSearchError(!event.request.iterationKey.isInt, event.error)
                    }
                }
                // Clears the loading state only when the failure belongs to the latest task;
                // results of superseded tasks leave it untouched.
                if (event.request === currentTask) {
                    currentTask = null
                }
            }

            @Subscribe
            fun onSearchRequestSucceeded(event: SearchPageLoadedEvent) {
                if (event.request.session === this@SearchSession) {
                    // Stored before notifying listeners so that hasMorePages and loadNext already
                    // see the new cursor inside the callbacks.
                    nextKey = event.nextCursor
                    for (listener in listeners) {
                        listener.onPageLoaded(!event.request.iterationKey.isInt,
                            event.totalCount, event.mediaCount,
                            event.nextCursor != null)
                    }
                }
                if (event.request === currentTask) {
                    currentTask = null
                }
            }
        }

        /**
         * Creates new session object and registers its event subscriber.
         * The subscriber is unregistered and listeners are cleared on [cancel].
         *
         * @param query search query
         */
        init {
            listeners = HashSet()
            eventSubscriber = SearchEventSubscriber()
            // Registration happens at construction, so every session stays on the bus until cancel
            // is called.
            eventSource.register(eventSubscriber)
        }
    }
}
