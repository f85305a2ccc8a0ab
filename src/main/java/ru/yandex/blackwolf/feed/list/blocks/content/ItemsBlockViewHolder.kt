/*
 * Shows a content block's items in a RecyclerView that the block owns. setItems diffs the new list
 * against the current one and sends the changes to an inner adapter. That adapter reads the
 * holder's items field for the count, the view types and the binding. Each item binds itself to
 * the holder made for its view type, and item layouts come from the inflate function given at
 * construction.
 */
package ru.yandex.blackwolf.feed.list.blocks.content

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.feed.R
import ru.yandex.blackwolf.feed.list.BlockViewHolderFactory
import ru.yandex.blackwolf.feed.list.blocks.content.ContentBlockPresentment.ItemPresentment
import ru.yandex.blackwolf.feed.list.blocks.utils.ViewAndTarget

/**
 * A content block showing its items in a grid; each item picks its holder by its view type
 * (0 media, 1 file).
 */
class ItemsBlockViewHolder internal constructor(
    view: View,
    itemsView: RecyclerView,
    private val inflate: (Int) -> View
) : ContentBlockViewHolder(view) {

    /**
     * Replaced only in setItems; the adapter reads this field directly, so it must change together
     * with the diff that is dispatched.
     */
    private var items: List<ItemPresentment<*>> = emptyList()
    private val adapter = ItemsAdapter()

    init {
        itemsView.adapter = adapter
    }

    fun setItems(items: List<ItemPresentment<*>>) {
        // The diff is computed against the old list before the field is swapped and dispatched
        // after it. When the adapter is notified it therefore sees the new list, and the positions
        // in the notifications match it.
        val diff = DiffUtil.calculateDiff(ContentDiffCallback(this.items, items))
        this.items = items
        diff.dispatchUpdatesTo(adapter)
    }

    private inner class ItemsAdapter : RecyclerView.Adapter<ItemViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int = items[position].viewType()

        /**
         * Any view type other than 0 gets a file holder, so an unknown type falls through to the
         * file layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
            if (viewType == 0) MediaViewHolder(inflate(R.layout.i_feed_list_block_content_image))
            else FileViewHolder(inflate(R.layout.i_feed_list_block_content_file))

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            items[position].bindItem(holder)
        }
    }

    abstract class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both holder kinds need a view with id image in their layout; the lookup runs once per
         * holder, not once per bind.
         */
        val imageView = ViewAndTarget(view.findViewById(R.id.image))
    }

    class MediaViewHolder(view: View) : ItemViewHolder(view)

    class FileViewHolder(view: View) : ItemViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.title)
    }

    companion object {
        fun mediaFactory() = BlockViewHolderFactory(mediaContentFactory)

        fun fileFactory() = BlockViewHolderFactory(fileContentFactory)
    }
}
