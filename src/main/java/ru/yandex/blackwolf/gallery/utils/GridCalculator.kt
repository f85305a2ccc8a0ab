/*
 * Derives grid cell sizes and preload counts from the screen metrics, the span count and the
 * spacing; subclasses supply visibleRows.
 */
package ru.yandex.blackwolf.gallery.utils

import android.content.Context

import ru.yandex.blackwolf.gallery.R

import kotlin.math.roundToInt

abstract class GridCalculator(context: Context,
                              val spanCount: Int,
                              val spacing: Int) {
    private val resources = context.resources
    val imageSize = 30
    protected val sectionHeaderMinHeight = resources.getDimensionPixelSize(R.dimen.section_header_min_height)

    private val displayMetrics = resources.displayMetrics
    protected val screenWidth = displayMetrics.widthPixels
    protected val screenHeight = displayMetrics.heightPixels
    /**
     * Example: width 1080, spacing 4 and spanCount 3 give (1080 - 16) / 3 = 354.67, rounded to
     * 355.
     */
    val finalItemSize by lazy { ((screenWidth - spacing * (spanCount - 1) * 2).toDouble() / spanCount).roundToInt() }

    abstract val visibleRows: Int

    protected val itemSize by lazy { screenWidth / spanCount }

    /**
     * This is lazy because visibleRows is abstract and is not yet initialized while this base
     * constructor runs.
     */
    val itemsCount by lazy { visibleRows * 5 }
    val headersCount by lazy { screenHeight * 5 / (sectionHeaderMinHeight + itemSize) }
}
