/*
 * Row holder for one recent query that mirrors its TextView through the text property. It reports
 * clicks with the current text and adapter position.
 */
package ru.yandex.blackwolf.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.view.ViewClickGuard

class RecentQueryViewHolder(itemView:View, onClickAction:(String, Int)->Unit)
    : RecyclerView.ViewHolder(itemView) {
    private val textView: TextView = itemView.findViewById(R.id.text)
    var text: String
        get() = textView.text.toString()
        set(text) {
            textView.text = text
        }

    init {
        itemView.setOnClickListener {
            // The click is forwarded only when ViewClickGuard allows a click on the item view.
            if (ViewClickGuard.isClickAllowed(itemView)) {
                // Text is read from the TextView at click time, so it is whatever the last bind
                // set. adapterPosition may be NO_POSITION while the row is being removed.
                onClickAction(text, adapterPosition)
            }
        }
    }
}
