/*
 * A grid manager in which positions that the subclass marks as headers fill a whole row and every
 * other position takes one span.
 */
package ru.yandex.blackwolf.gallery.utils

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

abstract class SectionedGridLayoutManager(
    context: Context,
    spanCount: Int
) : SafeGridLayoutManager(context, spanCount) {

    init {
        setSpanSizeLookup(SectionSpanSizeLookup())
    }

    abstract fun isHeaderPosition(position: Int): Boolean

    override fun supportsPredictiveItemAnimations(): Boolean = false

    private inner class SectionSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

        init {
            // Span indexes are cached, so a change in which positions are headers must reach the
            // layout through an adapter notification or invalidateSpanIndexCache.
            setSpanIndexCacheEnabled(true)
        }

        // Header positions take the whole row.
        override fun getSpanSize(position: Int): Int {
            // Positions at or past itemCount get one span without consulting isHeaderPosition.
            return if (position < itemCount && isHeaderPosition(position)) spanCount else 1
        }
    }
}
