/*
 * Holder for one date header whose whole view is a text view; its factory inflates the date layout
 * without attaching it to the parent.
 */
package ru.yandex.blackwolf.feed.list.blocks.date

import android.view.View
import android.widget.TextView
import ru.yandex.blackwolf.feed.R
import ru.yandex.blackwolf.feed.list.BlockViewHolder
import ru.yandex.blackwolf.feed.list.BlockViewHolderFactory
import ru.yandex.blackwolf.feed.list.blocks.utils.TextViewProperty

class DateViewHolder(view: View) : BlockViewHolder(view) {
    /**
     * The layout root must be a TextView, or this cast throws when the holder is created.
     */
    private val dateView = view as TextView
    private val dateProperty = TextViewProperty<DateViewHolder>(dateView)
    var date by dateProperty

    companion object {
        val factory = BlockViewHolderFactory { parent, layoutInflater ->
            DateViewHolder(
                layoutInflater.inflate(
                    R.layout.i_feed_list_block_date,
                    parent,
                    false
                )
            )
        }
    }
}
