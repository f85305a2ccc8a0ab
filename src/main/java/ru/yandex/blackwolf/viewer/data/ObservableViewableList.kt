/*
 * Wraps a PagedList as a read-only List, optionally adding one trailing placeholder slot that
 * reads as null, and relays the paging list's insert, change and remove events to a single
 * registered lambda. The lambda is held only through a WeakReference, so the caller must keep its
 * own reference to it for events to arrive; unregisterCallback drops it and detaches the listener.
 */
package ru.yandex.blackwolf.viewer.data

import androidx.paging.PagedList
import java.lang.ref.WeakReference
import ru.yandex.blackwolf.utils.ViewableUtils

class ObservableViewableList<T : Any>(
    private val innerList: PagedList<T>,
    val placeholdersEnabled : Boolean = false
) : AbstractList<T>() {

    constructor(o: T) : this(ViewableUtils.toPagedList(o))

    private var callback : WeakReference<(() -> Unit)>? = null

    /**
     * Adds exactly one extra slot; for example, an inner list of 5 gives size 6, with index 5 as
     * the placeholder.
     */
    private val placeholderCount = if (placeholdersEnabled) 1 else 0

    override val size: Int
        get() = innerList.size + placeholderCount

    fun loadAround(index: Int) {
       // Indices outside the inner list, including the placeholder slot, are not forwarded to the
       // paging list.
       val isBounded = index >= 0 && innerList.size > index

        if (isBounded) {
            innerList.loadAround(index)
        }
    }

    private val listener: PagedList.Callback = object : PagedList.Callback() {
        // Every event forwards to the registered lambda.
        override fun onRemoved(position: Int, count: Int) {
            this@ObservableViewableList.callback?.get()?.invoke()
        }

        override fun onChanged(position: Int, count: Int) {
            this@ObservableViewableList.callback?.get()?.invoke()
        }

        override fun onInserted(position: Int, count: Int) {
            this@ObservableViewableList.callback?.get()?.invoke()
        }
    }

    fun registerCallback(lambda: () -> Unit) {
        callback = WeakReference(lambda)
        innerList.addWeakCallback(null, listener)
    }

    fun unregisterCallback() {
        callback = null
        innerList.removeWeakCallback(listener)
    }

    fun isPlaceholder(index: Int) : Boolean {
        // Negative indices fail the first test, so get throws for them.
        return innerList.size <= index && size > index
    }

    override fun get(index: Int): T {
        if (index < 0 || innerList.size <= index) {
            if (isPlaceholder(index)) {
                // Placeholder slots past the inner list yield null.
                @Suppress("UNCHECKED_CAST")
                return null as T
            } else {
                throw IndexOutOfBoundsException("index is: $index, size is $size")
            }
        } else {
            @Suppress("UNCHECKED_CAST")
            return innerList[index] as T
        }
    }
}
