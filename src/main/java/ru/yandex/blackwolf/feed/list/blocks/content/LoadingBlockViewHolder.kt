/*
 * Holder for a content block whose items are loading or failed to load; it switches between a
 * progress bar and an error text. The constructor is private, so holders come only from the
 * companion factory, which inflates the loading layout through ContentBlockViews.
 */
package ru.yandex.blackwolf.feed.list.blocks.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import ru.yandex.blackwolf.feed.R
import ru.yandex.blackwolf.feed.list.BlockViewHolderFactory
import ru.yandex.blackwolf.views.setVisible

class LoadingBlockViewHolder private constructor(
    view: View,
    contentContainer: View
) : ContentBlockViewHolder(view) {

    /**
     * Searched in the content container, not in the outer view that the base class searches.
     */
    private val progressView: ProgressBar = contentContainer.findViewById(R.id.progress)
    private val errorView: TextView = contentContainer.findViewById(R.id.error)

    private fun updateVisibility(isLoading: Boolean, isError: Boolean) {
        progressView.setVisible(isLoading)
        errorView.setVisible(isError)
    }

    /**
     * After either call exactly one of the two views is shown; before the first call, the layout
     * decides.
     */
    fun showLoading() {
        updateVisibility(true, false)
    }

    fun showError() {
        updateVisibility(false, true)
    }

    companion object {

        val factory = BlockViewHolderFactory { parent, layoutInflater -> inflate(parent, layoutInflater) }


        private fun inflate(parent: ViewGroup, layoutInflater: LayoutInflater): ContentBlockViewHolder {
            val (view, contentContainer) = ContentBlockViews.createBlockView(
                R.layout.i_feed_list_block_loading, parent, layoutInflater)
            return LoadingBlockViewHolder(view, contentContainer)
        }
    }
}
