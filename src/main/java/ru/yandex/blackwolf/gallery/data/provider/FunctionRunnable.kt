/*
 * Adapts a plain lambda to a paging invalidation callback, running it on every invalidation.
 */
package ru.yandex.blackwolf.gallery.data.provider

import androidx.paging.DataSource

internal class FunctionRunnable(
    private val action: () -> Unit
) : DataSource.InvalidatedCallback {
    override fun onInvalidated() {
        action()
    }
}
