/*
 * Wraps a PositionalDataSource so that it reports itself invalid in only two cases: invalidate was
 * called on the wrapper itself, or the wrapped source is invalid after the first initial load has
 * delivered a result. Invalidation callbacks are registered on the wrapped source, so they fire
 * when that source invalidates. Range loads pass straight through.
 */
package ru.yandex.blackwolf.paging

import androidx.paging.PositionalDataSource
import java.util.concurrent.atomic.AtomicBoolean

class LoadTrackingDataSource<T : Any>(private val wrappedSource: PositionalDataSource<T>) : PositionalDataSource<T>() {

    /**
     * Written on whichever thread delivers the initial result and read from isInvalid on other
     * threads, hence volatile.
     */
    @Volatile
    private var loaded: Boolean = false
    private val invalidated = AtomicBoolean(false)

    override fun addInvalidatedCallback(onInvalidatedCallback: InvalidatedCallback) {
        wrappedSource.addInvalidatedCallback(onInvalidatedCallback)
    }

    override fun removeInvalidatedCallback(onInvalidatedCallback: InvalidatedCallback) {
        wrappedSource.removeInvalidatedCallback(onInvalidatedCallback)
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<T>) {
        wrappedSource.loadInitial(params, object : LoadInitialCallback<T>() {
            override fun onResult(data: MutableList<T>, currPosition: Int, totalCount: Int) {
                callback.onResult(data, currPosition, totalCount)
                // Set after forwarding, so code that checks validity inside the outer onResult
                // still sees the source as valid.
                loaded = true
            }

            // The form without a total count, which paging 2.1 also declares.
            override fun onResult(data: MutableList<T>, position: Int) {
                callback.onResult(data, position)
                loaded = true
            }
        })
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<T>) {
        wrappedSource.loadRange(params, callback)
    }

    override fun invalidate() {
        // getAndSet lets only the first call reach the wrapped source; any later call does
        // nothing.
        if (!invalidated.getAndSet(true)) {
            wrappedSource.invalidate()
        }
    }

    override fun isInvalid(): Boolean {
        // Before the first load result, an already invalid wrapped source is ignored: with loaded
        // false and the wrapped source invalid, this returns false unless invalidate was called
        // here.
        return invalidated.get() || loaded && wrappedSource.isInvalid
    }
}
