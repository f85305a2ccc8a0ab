/*
 * Gives every RecyclerView item the same fixed right and bottom offset, whatever its position or
 * the adapter state.
 */
package ru.yandex.blackwolf.feed.list.blocks.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration(
        val rightOffset: Int,
        val bottomOffset: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Left and top of outRect are never set here, so this decoration adds no leading gap before an
     * item.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = rightOffset
        outRect.bottom = bottomOffset
    }
}
