/*
 * Feeds a RecyclerView with search suggestions: one inflated row per Suggest, showing its text and
 * calling clickListener with that Suggest when tapped. The list stays null until the first
 * setSuggests, and each call replaces it whole and rebinds every row.
 */
package com.yandex.notes.library.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yandex.notes.library.R

internal class SearchSuggestAdapter(context: Context, private val clickListener: Function1<Suggest, Unit>) : RecyclerView.Adapter<SearchSuggestAdapter.SuggestViewHolder>() {

    private var suggests: List<Suggest>? = null

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): SuggestViewHolder {
        val view = inflater.inflate(
            R.layout.notes_search_suggest, parent, false
        )
        return SuggestViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: SuggestViewHolder, position: Int
    ) {
        // A null list never gets here: getItemCount reports zero while suggests is null, so rows
        // are bound only after setSuggests.
        val suggest = checkNotNull(suggests)[position]
        holder.bind(suggest)
        // The listener is attached again on each bind, so a recycled row reports the suggest it
        // now shows.
        holder.itemView.setOnClickListener { clickListener.invoke(suggest) }
    }

    fun setSuggests(suggests: List<Suggest>) {
        this.suggests = suggests
        // Every row is rebound whatever changed, with no per-item diffing.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (suggests == null) 0 else suggests!!.size
    }

    class SuggestViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(suggest: Suggest) {
            val text = view.findViewById<TextView>(R.id.text)
            text.text = suggest.text
        }
    }
}
