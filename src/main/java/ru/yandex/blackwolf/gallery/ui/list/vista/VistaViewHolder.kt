/*
 * Base row holder: resetView cancels pending input events when a row is recycled, and clicks
 * attach to the whole item view unless a subclass overrides this.
 */
package ru.yandex.blackwolf.gallery.ui.list.vista

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.ktx.cancelPendingInputEventsCompat

abstract class VistaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun resetView() {
        itemView.cancelPendingInputEventsCompat()
    }

    open val clickableViews: List<View>
        get() = listOf(itemView)
}
