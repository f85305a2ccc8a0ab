/*
 * Estimates how many grid items fit on one screen, plus one extra row, and how many single-item
 * sections with headers fit vertically.
 */
package ru.yandex.blackwolf.gallery.utils

import android.content.Context

class GridOptions(context: Context, columnsCount: Int, headerMinHeight: Int) :
    GridCalculator(context, columnsCount, headerMinHeight) {

    override val visibleRows: Int by lazy { screenWidth / itemSize * screenHeight / itemSize + spanCount }
    val singleItemSectionsOnScreen by lazy { screenHeight / (sectionHeaderMinHeight + itemSize) + 1 }
}
