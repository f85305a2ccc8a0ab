/*
 * RecyclerView adapter that shows one inflated row per query string. It forwards each row click to
 * onClickAction with the query text and position.
 */
package ru.yandex.blackwolf.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.R

class RecentQueriesAdapter(
        private val inflater: LayoutInflater,
        private val onClickAction: (String, Int) -> Unit
)
    : RecyclerView.Adapter<RecentQueryViewHolder>() {
    /**
     * Assigning a new list rebinds every row through notifyDataSetChanged. Changing the old list
     * in place triggers no refresh.
     */
    var queries = emptyList<String>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentQueryViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself.
        val view = inflater.inflate(R.layout.i_recent_search_query, parent, false)
        return RecentQueryViewHolder(view, onClickAction)
    }

    override fun onBindViewHolder(holder: RecentQueryViewHolder, position: Int) {
        holder.text = queries[position]
    }

    override fun getItemCount() = queries.size
}
