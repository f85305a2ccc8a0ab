/*
 * Sizes a preview as a fraction of the screen's shorter side, clamped into a range whose last
 * value serves as maxSize.
 */
package ru.yandex.blackwolf.asyncbitmap

import android.content.Context
import kotlin.math.min

class ScreenFractionSize(
    private val sizeRange: IntRange,
    private val scale: Float
): PreviewSize() {
    constructor(min: Int, max: Int, scale: Float) : this(min..max, scale)

    private fun Context.getShortestSide(): Int {
        return resources.displayMetrics.run { min(heightPixels, widthPixels) }
    }
    override val maxSize: Int
        get() = sizeRange.last

    override fun getSize(context: Context): Int {
        val shortSide = context.getShortestSide()
        // For example, a short side of 1080 with scale 0.5 rounds to 540. With range 100..400 the
        // result becomes 400; with range 600..900 it becomes 600.
        val value = Math.round(shortSide * scale)
        return when {
            value < sizeRange.first -> sizeRange.first
            value > sizeRange.last -> sizeRange.last
            else -> value
        }
    }

}
