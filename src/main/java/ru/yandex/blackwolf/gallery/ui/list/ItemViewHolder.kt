/*
 * Base holder for gallery rows whose layout must contain an R.id.checker checkbox. Checkbox
 * changes report adapterPosition minus one to the listener set by the latest bind.
 */
package ru.yandex.blackwolf.gallery.ui.list

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.data.model.ListItem
import ru.yandex.blackwolf.views.cancelPendingInputEventsCompat

abstract class ItemViewHolder<T : ListItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val checker: CheckBox = itemView.findViewById(R.id.checker)
    private var itemSelectedListener: PositionListener? = null

    init {
        checker.setOnCheckedChangeListener { _, _ ->
            val adapterPosition = adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                itemSelectedListener?.onPositionChanged(adapterPosition - 1)
            }
        }
    }

    fun getChecker() = checker

    open fun bind(
        item: T,
        adapterChooseMode: Boolean,
        selectedState: Boolean,
        onItemSelectedListener: PositionListener,
        isSticky: Boolean
    ) {
        // Detaching the listener first keeps the programmatic isChecked change from firing a
        // selection callback.
        itemSelectedListener = null
        checker.isChecked = selectedState
        itemSelectedListener = onItemSelectedListener
    }

    open val rootView: View
        get() = itemView

    open fun recycle() {
        // Drops queued input events so a stale click cannot reach the next item bound here.
        itemView.cancelPendingInputEventsCompat()
    }
}
