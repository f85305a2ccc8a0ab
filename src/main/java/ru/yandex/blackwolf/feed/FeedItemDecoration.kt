/*
 * Spacing decoration for the feed list that decides, per side, whether to apply an offset by
 * looking up each child view's type in the content adapter. View type 7 gets no left, right or
 * bottom offset, while types 5 and 6 lose only the bottom one.
 */
package ru.yandex.blackwolf.feed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.ui.SpacingItemDecoration

internal class FeedItemDecoration(private val adapter: ContentBlockAdapter,
                                  top: Int, bottom: Int, left: Int, right: Int) :
        SpacingItemDecoration(top, bottom, left, right) {

    /**
     * Reads the adapter position from the layout params, so the view must be a RecyclerView child.
     */
    private val View.position get() = (layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
    private val View.viewType get() = adapter.getItemViewType(position)

    override fun shouldOffsetBottom(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State): Boolean {
        // View types 5, 6 and 7 get no bottom offset
        val viewType = view.viewType
        return viewType != 7 &&
                viewType != 5 &&
                viewType != 6
    }

    override fun shouldOffsetLeft(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State): Boolean {
        return view.viewType != 7
    }

    /**
     * The right side follows the same rule as the left.
     */
    override fun shouldOffsetRight(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
            shouldOffsetLeft(outRect, view, parent, state)

}
