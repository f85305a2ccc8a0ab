/*
 * Keeps a list pinned to its top when items are inserted at position zero while the first item is
 * fully visible. Without the scroll, the new rows would land above the viewport. Layout managers
 * not derived from LinearLayoutManager are ignored.
 */
package ru.yandex.blackwolf.gallery.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ScrollToTopObserver(private val recyclerView: RecyclerView) : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        (recyclerView.layoutManager as? LinearLayoutManager)?.apply {
            if (positionStart == 0 && findFirstCompletelyVisibleItemPosition() == 0) {
                scrollToPositionWithOffset(0, 0)
            }
        }
    }
}
