/*
 * Estimates visible items for a grid whose sections hold vistaRows rows under one header: the
 * sections that fit the screen height, plus one partial section, times the items each section
 * holds.
 */
package ru.yandex.blackwolf.gallery.utils

import android.content.Context
import ru.yandex.blackwolf.gallery.R

class VistaGridOptions(context: Context, columnsCount: Int, headerMinHeight: Int) :
        GridCalculator(context, columnsCount, headerMinHeight) {

    private val vistaRows by lazy { context.resources.getInteger(R.integer.vista_column_rows) }
    override val visibleRows: Int by lazy {
        vistaRows.let { rowSize ->
            val itemSizeWithHeader = itemSize * rowSize + sectionHeaderMinHeight
            val countOnWidth = spanCount * rowSize
            (screenHeight / itemSizeWithHeader + 1) * countOnWidth
        }
    }
}
