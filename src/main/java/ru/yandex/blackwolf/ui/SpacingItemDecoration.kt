/*
 * Item decoration that adds fixed pixel offsets around each RecyclerView item. Every side is
 * offset by default. Subclasses override the shouldOffset hooks to zero a side for particular
 * items.
 */
package ru.yandex.blackwolf.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class SpacingItemDecoration(
        private val top:Int = 0,
        private val bottom:Int = 0,
        private val left:Int = 0,
        private val right:Int = 0)
	: RecyclerView.ItemDecoration() {

	/**
	 * Applies the same spacing to all four sides.
	 */
	constructor(spacing:Int): this(spacing, spacing, spacing, spacing)

	open fun shouldOffsetTop(outRect:Rect, view:View, parent:RecyclerView,
							  state:RecyclerView.State):Boolean = true

	open fun shouldOffsetBottom(outRect:Rect, view:View, parent:RecyclerView,
							  state:RecyclerView.State):Boolean = true

	open fun shouldOffsetLeft(outRect:Rect, view:View, parent:RecyclerView,
							  state:RecyclerView.State):Boolean = true

	open fun shouldOffsetRight(outRect:Rect, view:View, parent:RecyclerView,
							  state:RecyclerView.State):Boolean = true

	/**
	 * Each side is assigned on every call, either its spacing or 0 when its hook declines. With
	 * spacing 8 and shouldOffsetTop false for a view, that view gets top 0 and 8 on the other
	 * three sides.
	 */
	override fun getItemOffsets(outRect:Rect, view:View, parent:RecyclerView, state:RecyclerView.State) {
		outRect.top = if (shouldOffsetTop(outRect, view, parent, state)) top else 0
		outRect.bottom = if (shouldOffsetBottom(outRect, view, parent, state)) bottom else 0
		outRect.left = if (shouldOffsetLeft(outRect, view, parent, state)) left else 0
		outRect.right = if (shouldOffsetRight(outRect, view, parent, state)) right else 0
	}
}
