/*
 * Paged adapter that assigns view types lazily. Each block names the factory that builds its
 * holder. The first time a factory is seen, it gets the next free index. That index later picks
 * the factory back out when RecyclerView asks for a new holder.
 */
package ru.yandex.blackwolf.feed.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import javax.inject.Inject
import ru.yandex.blackwolf.feed.list.blocks.Block

class FeedListAdapter @Inject constructor(
    private val layoutInflater: LayoutInflater
) : PagedListAdapter<Block<*>, BlockViewHolder>(BlockDiffCallback) {

    /**
     * typeIndex and blockItems stay in step: the index stored for a factory is its position in
     * blockItems, so onCreateViewHolder can look it up directly.
     */
    private val typeIndex: MutableMap<BlockViewHolderFactory<*>, Int> = mutableMapOf()
    private val blockItems: MutableList<BlockViewHolderFactory<*>> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockViewHolder {
        return blockItems[viewType].run { create(parent, layoutInflater) }
    }

    override fun onBindViewHolder(holder: BlockViewHolder, position: Int) {
        getItem(position)?.bindViewHolder(holder)
    }

    override fun getItemViewType(position: Int): Int {
        // Each distinct view holder factory gets its own view type index
        return getItem(position)?.run {
            // For example, blocks whose factories are A, B, A get view types 0, 1, 0, and
            // blockItems becomes [A, B].
            typeIndex.getOrPut(descriptor) {
                blockItems.add(descriptor)
                blockItems.size - 1
            }
        } ?: -1
    }
}
