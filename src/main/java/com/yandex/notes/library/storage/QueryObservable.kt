/*
 * Links a SQLDelight Query to a callback. subscribe registers a listener and starts a first run.
 * Each change reruns queryExecutor through BackgroundTasks, and unsubscribe detaches the listener
 * and drops the callback.
 */
package com.yandex.notes.library.storage

import com.squareup.sqldelight.Query
import com.yandex.pal.BackgroundTasks

internal class QueryObservable<T, Q : Any>(
    val query: Query<Q>,
    val queryExecutor: (Query<Q>) -> T,
    var callback: ((T) -> Unit)?
) : Subscription<T> {

    private var listener: Query.Listener? = null

    /**
     * subscribe must have run first; clearing callback discards results still in flight.
     */
    override fun unsubscribe() {
        query.removeListener(listener!!)
        callback = null
    }

    fun subscribe() {
        val listener = GenerationListener()
        query.addListener(listener)
        this.listener = listener
        listener.queryResultsChanged()
    }

    private inner class GenerationListener : Query.Listener {
        var generation = 0
            private set

        override fun queryResultsChanged() {
            // Example: changes 1 and 2 fire quickly; result 1 arriving once generation is 2 is
            // dropped.
            val requestId = ++generation
            BackgroundTasks.executeAsync(
                { queryExecutor(query) },
                // Results of outdated requests are dropped
                { data: T -> if (requestId == generation) callback?.invoke(data) },
            )
        }
    }
}
