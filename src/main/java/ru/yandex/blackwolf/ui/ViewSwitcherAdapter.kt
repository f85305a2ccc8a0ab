/*
 * A list adapter with at most one row. That row holds an inflated layout whose children, found by
 * the ids passed in, are switched so only the selected one shows. show and hide add or remove the
 * row. selectView picks the child and also shows the row.
 */
package ru.yandex.blackwolf.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import ru.yandex.blackwolf.view.SimpleViewSwitcher

class ViewSwitcherAdapter(private val layoutId: Int, vararg ids: Int) : BaseAdapter() {
    /**
     * This is an index into viewIds, not a view id; for ids (a, b), selecting b stores 1.
     */
    private var _selected = 0
    private val viewIds = ids
    private var visible = false

    override fun isEnabled(position: Int): Boolean = visible
    override fun getItemId(position: Int): Long = -1

    override fun getItem(position: Int) = null

    override fun getCount(): Int = if (visible) 1 else 0

    fun show() {
        visible = true
        notifyDataSetChanged()
    }

    fun hide() {
        visible = false
        notifyDataSetChanged()
    }

    fun selectView(viewId: Int) {
        val index = viewIds.indexOf(viewId)
        if (index == -1) {
            // Ids not given to the constructor are rejected, and the current selection stays
            // unchanged.
            throw IllegalArgumentException("Unknown viewId = $viewId")
        }
        _selected = index
        show()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Recycled views carry their switcher in the tag, so the child lookups happen only when a
        // view is inflated.
        val (view, switcher) = if (convertView == null) {
            val newView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            val newSwitcher = SimpleViewSwitcher().apply {
                setViews(*viewIds.map { newView.findViewById<View>(it) }.toTypedArray())
            }
            newView.tag = newSwitcher
            newView to newSwitcher
        } else {
            convertView to convertView.tag as SimpleViewSwitcher
        }
        switcher.showView(_selected)
        return view
    }
}
