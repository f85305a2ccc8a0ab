/*
 * Holds the views of a gallery header row and connects them to a GalleryHeaderViewModel, on top of
 * the expand and collapse handling inherited from EllipsizedTextController. bind stores the model
 * and lets it fill the views. Later expansion changes are passed to that stored model's
 * updateState, and clicks on the secondary text go to the listener given at construction.
 */
package ru.yandex.blackwolf.gallery.ui.list

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ru.yandex.blackwolf.analytics.ViewAnalytics
import ru.yandex.blackwolf.gallery.GalleryResources.GalleryIds
import ru.yandex.blackwolf.views.setVisible

class HeaderViewHolder(
    source: View,
    collapsedLines: Int,
    viewAnalyticsAgent: ViewAnalytics,
    val headerContainer: LinearLayout? = source.findViewById(GalleryIds.header_container),
    val titleView: TextView? = source.findViewById(GalleryIds.header_text),
    val secondaryTextView: TextView? = source.findViewById(GalleryIds.header_secondary_text),
    val iconView: ImageView? = source.findViewById(GalleryIds.header_icon),
    private val clickListener: View.OnClickListener? = null,
) :
    EllipsizedTextController(
        headerContainer,
        titleView,
        collapsedLines,
        viewAnalyticsAgent,
    ) {
    private var viewModel: GalleryHeaderViewModel? = null

    private fun hideSecondaryText() {
        secondaryTextView!!.setVisible(false)
    }

    fun bind(viewModel: GalleryHeaderViewModel, expanded: Boolean) {
        if (headerContainer == null || titleView == null || secondaryTextView == null || iconView == null) {
            throw RuntimeException("bind should be called only for header view")
        } else if (viewModel != this.viewModel || isExpanded() != expanded) {
            setExpanded(expanded)

            // A collapsed header starts with the action hidden; the model's bind shows it again if
            // its config enables the action.
            if (!expanded) {
                hideSecondaryText()
            }

            this.viewModel = viewModel
            viewModel.bind(this)
            secondaryTextView.setOnClickListener(clickListener)
        }
    }

    override fun onExpansionChanged(z: Boolean, shouldScroll: Boolean) {
        // Before the first bind there is no model, so expansion changes are ignored.
        val viewModel = viewModel ?: return
        viewModel.updateState(z, shouldScroll, this)
    }

    fun boundViewModel(): GalleryHeaderViewModel? {
        return viewModel
    }
}
