package ru.yandex.blackwolf.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.view.check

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
            // The click is forwarded only when check() on the item view passes.
            if (itemView.check()) {
                // adapterPosition can be NO_POSITION if the holder was unbound before the click.
                onClickAction(text, adapterPosition)
            }
        }
    }
}
