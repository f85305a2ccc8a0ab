/*
 * Shows a list of apps in a RecyclerView, one inflated cell per item with its label and icon. The
 * adapter owns the list and updateItems replaces it as a whole. Each cell holder remembers the
 * item it last bound, so a tap passes that item to the click callback given at construction.
 */
package com.yandex.pass.ui.clicks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yandex.pass.R

internal class OpenWithAdapter(private val onElementClicked: (OpenWithItem) -> Unit) : RecyclerView.Adapter<OpenWithAdapter.ViewHolder>() {
    private val items: MutableList<OpenWithItem> = mutableListOf()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(container.context)
        val view = inflater.inflate(R.layout.passport_item_open_with, container, false)
        return ViewHolder(view)
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * have no effect. A full refresh follows because no per-item difference is computed.
     */
    fun updateItems(newItems: List<OpenWithItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val iconView: ImageView = view.findViewById(R.id.image)
        private val titleView: TextView = view.findViewById(R.id.text)
        private lateinit var currentItem: OpenWithItem

        init {
            view.setOnClickListener {
                onElementClicked(currentItem)
            }
        }

        fun bind(item: OpenWithItem) {
            currentItem = item
            titleView.text = item.name
            iconView.setImageDrawable(item.icon)
        }
    }
}
