/*
 * Adds a top offset to the footer row, pushing it down when header, rows and footer together are
 * shorter than the height passed to setFooterHeight. While that height is zero, no offset appears.
 */
package ru.yandex.blackwolf.feed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class BlockSpacingDecoration(private val headerFooterAdapter: ListLayoutSource) : RecyclerView.ItemDecoration() {

    /**
     * Height to fill, not the footer's own height, which comes from the adapter.
     */
    private var footerHeight: Int = 0

    fun setFooterHeight(height: Int) {
        this.footerHeight = height
    }

    override fun getItemOffsets(outRect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
        if (headerFooterAdapter.hasFooter) {
            val adapter = recyclerView.adapter
            val itemCount = adapter!!.itemCount
            val viewPosition = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
            // The footer is the view at itemCount minus footerCount. Only that view gets a
            // top offset.
            if (itemCount - headerFooterAdapter.footerCount == viewPosition) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val footerHeight = headerFooterAdapter.getFooterHeight()
                outRect.top = calculateHeaderOffset(layoutManager, viewPosition, headerFooterAdapter.getHeaderHeight(), footerHeight)
            }
        }
    }

    private fun calculateHeaderOffset(manager: LinearLayoutManager, footerPosition: Int, headerHeight: Int, footerHeight: Int): Int {
        var allForegroundSize = headerHeight
        var missingView = false
        // Position 0 is not measured; headerHeight is added instead. A row that is not laid out
        // stops the sum and gives no offset.
        for (i in 1 until footerPosition) {
            val view = manager.findViewByPosition(i)
            if (view == null) {
                missingView = true
                break
            }
            val rect = Rect()
            view.getLocalVisibleRect(rect)
            allForegroundSize += rect.bottom
        }
        // E.g. height 1000, header 200, visible row bottoms 300 and 250, footer 100: 1000 - 750 -
        // 100 = 150. Results below zero become 0.
        return if (missingView) 0 else Math.max(0, this.footerHeight - allForegroundSize - footerHeight)
    }
}
