/*
 * Tells DiffUtil how to compare Block rows: the old block's isSameItem decides identity and its
 * hasSameContent decides whether contents changed.
 */
package ru.yandex.blackwolf.feed.list

import androidx.recyclerview.widget.DiffUtil
import ru.yandex.blackwolf.feed.list.blocks.Block

object BlockDiffCallback : DiffUtil.ItemCallback<Block<*>>() {

    override fun areItemsTheSame(old: Block<*>, new: Block<*>): Boolean {
        return old.isSameItem(new)
    }

    override fun areContentsTheSame(old: Block<*>, new: Block<*>): Boolean {
        return old.hasSameContent(new)
    }

}
