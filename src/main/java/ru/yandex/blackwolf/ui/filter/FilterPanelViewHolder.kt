/*
 * Binds one panel entry's icon and text to a row view. A click on the row is forwarded with the
 * entry that is currently bound.
 */
package ru.yandex.blackwolf.ui.filter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.R

internal class FilterPanelViewHolder(
        private val onItemClickedCallback: (FilterPanelItem) -> Unit,
        view: View
) : RecyclerView.ViewHolder(view) {

        private val icon: ImageView = view.findViewById(R.id.icon)
        private val text: TextView = view.findViewById(R.id.text)
        private var item: FilterPanelItem? = null;

        init {

            // Before the first bind, item is null and clicks are ignored.
            view.setOnClickListener { item?.let { onItemClickedCallback(it) }
        }
    }

    fun bind(item: FilterPanelItem) {
        this.icon.setImageDrawable(item.icon)
        this.text.text = item.text
        // The item is stored last, and the click listener reads it when clicked.
        this.item = item
    }
}
