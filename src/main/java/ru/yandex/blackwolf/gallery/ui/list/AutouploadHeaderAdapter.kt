/*
 * RecyclerView adapter that always reports exactly one row: a gallery header inflated with
 * analytics context and driven by a HeaderViewHolder. Binding reads state from the list model
 * provider, sizes the row to wrap content or to zero height, and applies the stored bottom margin.
 * The adapter keeps the last bound holder so that margin changes reach the row without a rebind.
 * Clicks on the header's secondary text end in a dismiss call on the given listener when the bound
 * view model is an AutouploadHeaderState.
 */
package ru.yandex.blackwolf.gallery.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.analytics.ViewAnalytics
import ru.yandex.blackwolf.analytics.inflateWithAnalyticsContext
import ru.yandex.blackwolf.gallery.GalleryResources.LayoutResources

internal class AutouploadHeaderAdapter(
    private val inflater: LayoutInflater,
    private val viewAnalyticsAgent: ViewAnalytics,
    private val headerDataProvider: ListModelProvider,
    private val autouploadHeaderActionClickListener: Dismissible,
) : RecyclerView.Adapter<AutouploadHeaderAdapter.AutouploadHeaderViewHolder>() {

    private var bottomMargin = 0
    /**
     * The last holder passed through bindHeader, and the target of setBottomMargin. It is null
     * until the first bind.
     */
    private var currentHolder: AutouploadHeaderViewHolder? = null

    private fun createHeaderHolder(parent: ViewGroup, viewType: Int): AutouploadHeaderViewHolder {
        val layout = inflater.inflateWithAnalyticsContext(
            LayoutResources.v_gallery_header,
            parent,
            false,
        )
        return AutouploadHeaderViewHolder(layout)
    }

    fun refresh() {
        // The only row is always at position 0, so this rebinds it with the provider's current
        // state.
        notifyItemChanged(0)
    }

    fun setBottomMargin(margin: Int) {
        // Nothing happens when the margin is unchanged. Otherwise later binds use the new value,
        // and it is applied at once to the current holder if there is one.
        if (bottomMargin != margin) {
            bottomMargin = margin
            currentHolder?.applyBottomMargin()
        }
    }

    private fun bindHeader(holder: AutouploadHeaderViewHolder, position: Int) {
        holder.bind()
        currentHolder = holder
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: AutouploadHeaderViewHolder, position: Int) {
        bindHeader(holder, position)
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): AutouploadHeaderViewHolder {
        return createHeaderHolder(group, viewType)
    }

    inner class AutouploadHeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val header =
            HeaderViewHolder(
                itemView,
                4,
                viewAnalyticsAgent,
                clickListener = View.OnClickListener { performAction() },
            )

        fun bind() {
            // The provider's model takes priority; the autoupload items cover the case where it is null.
            val autouploadState = headerDataProvider.model ?: headerDataProvider.items
            header.bind(autouploadState.viewModel, autouploadState.expanded)

            itemParams.apply {
                // The adapter always has one item, so a header whose model is not visible
                // collapses to zero height instead of being removed.
                height = if (autouploadState.viewModel.getModel().visible) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    0
                }
                bottomMargin = this@AutouploadHeaderAdapter.bottomMargin
            }
        }

        fun applyBottomMargin() {
            itemParams.apply {
                bottomMargin = this@AutouploadHeaderAdapter.bottomMargin
                // Assigning the params back makes the view request a new layout with the changed
                // margin.
                itemView.layoutParams = this
            }
        }

        private fun performAction() {
            val autouploadState = header.boundViewModel()
            // A null view model or any other bound model fails this check, so the click does
            // nothing in those cases.
            if (autouploadState is AutouploadHeaderState) {
                autouploadHeaderActionClickListener.dismiss()
            }
        }

        /**
         * The cast throws if the item view's layout params are not MarginLayoutParams.
         */
        private val itemParams: ViewGroup.MarginLayoutParams
            get() = itemView.layoutParams as ViewGroup.MarginLayoutParams
    }
}
