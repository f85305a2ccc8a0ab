/*
 * Tells DiffUtil how two snapshots of content items relate: sizes come straight from the lists,
 * and whether an old and a new position hold the same item is decided by the items' own
 * isSameItem.
 */
package ru.yandex.blackwolf.feed.list.blocks.content

import androidx.recyclerview.widget.DiffUtil

class ContentDiffCallback(
    private val oldList: List<ContentBlockPresentment.ItemPresentment<*>>,
    private val newList: List<ContentBlockPresentment.ItemPresentment<*>>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].isSameItem(newList[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].hasSameId(newList[newItemPosition])
}
