/*
 * Wraps the panel's RecyclerView in a horizontal list backed by FilterPanelAdapter. After each add
 * or remove it hides the list when it is empty.
 */
package ru.yandex.blackwolf.ui.filter

import android.content.res.Resources
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.ui.NoPredictiveAnimationsLinearLayoutManager

internal class FilterPanelController(
    private val resources: Resources,
        private val analyticsAgent: AnalyticsAgent,
        private val recycler: RecyclerView,
        private val visibilityChangedCallback: Runnable
    ) {
    private val adapter: FilterPanelAdapter =
        FilterPanelAdapter(
            resources,
            analyticsAgent
        );

    init {
        recycler.layoutManager =
            NoPredictiveAnimationsLinearLayoutManager(recycler.context, RecyclerView.HORIZONTAL, false)
        recycler.adapter = adapter
    }

    private fun updateVisibility() {
        val visibility = if (adapter.itemCount > 0) View.VISIBLE else View.GONE
        if (recycler.visibility != visibility) {
            recycler.visibility = visibility
            // Runs only when the visibility actually flips, not on every add or remove.
            visibilityChangedCallback.run()
        }
    }

    fun addItem(item: FilterPanelItem) {
        adapter.addItem(item)
        updateVisibility()
    }

    fun removeItem(item: FilterPanelItem) {
        adapter.removeItem(item)
        updateVisibility()
    }
}
