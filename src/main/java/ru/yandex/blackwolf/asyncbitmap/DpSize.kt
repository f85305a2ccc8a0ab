/*
 * Preview size given in density-independent pixels.
 */
package ru.yandex.blackwolf.asyncbitmap

import android.content.Context
import android.util.TypedValue

class DpSize(private val sizeDp: Int) : PreviewSize() {

    override val maxSize: Int
        get() = sizeDp

    /**
     * Converts by screen density and truncates, so 48 dp at density 2.0 gives 96 px. maxSize stays
     * in dp.
     */
    override fun getSize(context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, sizeDp.toFloat(), context.resources.displayMetrics
        ).toInt()
    }

}
