/*
 * A GridLayoutManager, vertical by default, that swallows an IndexOutOfBoundsException thrown
 * during its layout pass.
 */
package ru.yandex.blackwolf.gallery.utils

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.yandex.blackwolf.AppLog

open class SafeGridLayoutManager constructor(
    context: Context,
    spanCount: Int,
    orientation: Int = RecyclerView.VERTICAL
) : GridLayoutManager(context, spanCount, orientation, false) {

    // A failing layout pass is logged instead of crashing.
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            AppLog.warning("SafeGridLayoutManager", "onLayoutChildren", e)
        }
    }
}
