/*
 * Keeps the filter panel entries in a list sorted by priority and shows them in a RecyclerView.
 * Each click is reported to analytics before the entry's action runs.
 */
package ru.yandex.blackwolf.ui.filter

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.stats.AnalyticsAgent

internal class FilterPanelAdapter(
    private val resources: Resources,
    private val analyticsAgent: AnalyticsAgent
    ) : RecyclerView.Adapter<FilterPanelViewHolder>() {

    private val items = ArrayList<FilterPanelItem>()

    init {
        // Stable ids are enabled; getItemId returns each item's resource id.
        setHasStableIds(true)
    }

    private fun onItemClicked(item: FilterPanelItem) {
        // The event name uses the resource entry name of item.id, so id must be a valid resource
        // id.
        analyticsAgent.reportEvent("filter_panel/click/${resources.getResourceEntryName(item.id)}")
        item.action()
    }

    fun addItem(item: FilterPanelItem) {
        // Insert right after the last item with a lower priority
        val insertAt = items.indexOfLast { it.priority < item.priority } + 1;
        items.add(insertAt, item)
        notifyItemInserted(insertAt)
    }

    fun removeItem(item: FilterPanelItem) {
        // FilterPanelItem is not a data class, so indexOf matches by identity; an item that isn't
        // present is ignored.
        items.indexOf(item).takeIf { it >= 0 }?.let {
            items.removeAt(it)
            notifyItemRemoved(it)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].id.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterPanelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.i_filter_panel, parent, false)
        return FilterPanelViewHolder(::onItemClicked, view)
    }

    override fun onBindViewHolder(holder: FilterPanelViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
