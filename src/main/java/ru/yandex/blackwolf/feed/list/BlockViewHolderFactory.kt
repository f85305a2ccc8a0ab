/*
 * Wraps a lambda that builds one holder type; data-class equality on that lambda lets the adapter
 * use each wrapper as a view-type key.
 */
package ru.yandex.blackwolf.feed.list

import android.view.LayoutInflater
import android.view.ViewGroup

data class BlockViewHolderFactory<T : BlockViewHolder>(
    private val factory: (parent: ViewGroup, layoutInflater: LayoutInflater) -> T
) {
    fun create(parent: ViewGroup, layoutInflater: LayoutInflater): T = factory.invoke(parent, layoutInflater)
}
