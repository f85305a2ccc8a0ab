/*
 * Ties a query and an iteration key to their session, with a CompletionSignal as the cancel switch
 * that cancel sets, isSignalled reads and postAction listens on.
 */
package ru.yandex.blackwolf.search

import ru.yandex.blackwolf.remote.SearchIterationKey
import ru.yandex.blackwolf.util.CompletionSignal

/**
 * Class that holds reference to pending search task, that can be cancelled.
 */
class SearchTask(
    val query: String, val iterationKey: SearchIterationKey,
    private val cancellation: CompletionSignal, val session: SearchManager.SearchSession
) {
    fun postAction(action: () -> Unit) {
        cancellation.setListener(action)
    }

    fun hasMore(): Boolean {
        // True only for integer keys such as the first page's. String cursor keys give false.
        return iterationKey.isInt
    }

    fun isSignalled(): Boolean {
        return cancellation.isSignaled
    }

    fun cancel() {
        cancellation.signal()
    }
}
