package ru.yandex.blackwolf.feed.list.blocks.content

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.feed.R

/**
 * Builds the items holder of a content block: the block frame with the items grid in its content
 * frame, spaced as the block kind says.
 */
internal object ContentViewFactory {

    fun create(parent: ViewGroup, layoutInflater: LayoutInflater, spacing: GridSpacing): ContentBlockViewHolder {
        val (view, itemsView) = ContentBlockViews.createBlockView(
            R.layout.i_feed_list_block_content_items, parent, layoutInflater)
        val list = itemsView as RecyclerView
        list.addItemDecoration(spacing.toRightBottomSpacingItemDecoration(list.resources))
        return ItemsBlockViewHolder(view, list, ContentInflaterFunction(layoutInflater, list))
    }
}
