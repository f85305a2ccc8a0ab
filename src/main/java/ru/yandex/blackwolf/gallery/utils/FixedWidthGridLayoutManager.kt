/*
 * A horizontal grid layout manager that forces every child's layout-params width to fixedWidth.
 * All params it generates pass through applyWidth, and checkLayoutParams rejects params of any
 * other width, which makes RecyclerView convert them through generateLayoutParams(lp).
 */
package ru.yandex.blackwolf.gallery.utils

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class FixedWidthGridLayoutManager constructor(
    context: Context,
    spanCount: Int,
    fixedWidth: Int,
) : GridLayoutManager(context, spanCount, RecyclerView.HORIZONTAL, false) {

    /**
     * This is read each time params are generated or checked, so a new value affects only params
     * created or checked after the change.
     */
    var fixedWidth = fixedWidth

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        FixedWidthLayoutParams(fixedWidth, super.generateDefaultLayoutParams())

    override fun generateLayoutParams(c: Context, attrs: AttributeSet?): RecyclerView.LayoutParams =
        FixedWidthLayoutParams(fixedWidth, super.generateLayoutParams(c, attrs))

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        return if (lp !is FixedWidthLayoutParams) {
            FixedWidthLayoutParams(fixedWidth, super.generateLayoutParams(lp))
        } else {
            // Params already of this type are updated in place and returned as the same object.
            applyWidth(lp, fixedWidth)
        }
    }

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean =
        lp is FixedWidthLayoutParams && lp.width == fixedWidth

    private class FixedWidthLayoutParams(
        fixedWidth: Int,
        source: RecyclerView.LayoutParams
    ) : GridLayoutManager.LayoutParams(
        applyWidth(source, fixedWidth),
    )

    companion object {
        // Every width, wrap-content included, is replaced by the fixed value.
        private fun applyWidth(lp: RecyclerView.LayoutParams, value: Int): RecyclerView.LayoutParams =
            lp.apply { width = value }
    }
}
