/*
 * Adapter for the grid with two view types, media cells and section headers, built in createHolder
 * through analytics-aware inflation. The base adapter supplies items and view types; bindItemView
 * routes each item to bindItem, which casts the holder by type. Recycling runs the base
 * onViewRecycled, then the holder's resetView. Clicks on a holder's clickable views are tracked,
 * then forwarded to the ItemClickListener with the adapter position.
 */
package ru.yandex.blackwolf.gallery.ui.list.vista

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.analytics.ViewAnalytics
import ru.yandex.blackwolf.analytics.inflateWithAnalyticsContext
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.data.model.ListItem
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.model.Section
import ru.yandex.blackwolf.gallery.ui.list.BaseGalleryListAdapter
import ru.yandex.blackwolf.gallery.utils.MediaImageLoader
import ru.yandex.blackwolf.gallery.utils.VistaGridOptions
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.view.ViewClickGuard

class VistaAdapter(
    private val analyticsAgent: AnalyticsAgent,
    private val inflater: LayoutInflater,
    private val glideRequestor: MediaImageLoader,
    itemsCountCalculator: VistaGridOptions,
    private val onItemClickListener: ItemClickListener,
    private val viewAnalyticsAgent: ViewAnalytics,
) : BaseGalleryListAdapter<RecyclerView.ViewHolder>(itemsCountCalculator, analyticsAgent, 40) {

    /**
     * bindItem compares only against TYPE_MEDIA, so any other type reaching it is bound as a
     * section.
     */
    companion object {
        private const val TYPE_MEDIA = 0
        private const val TYPE_SECTION = 1
    }

    fun createHolder(parent: ViewGroup, viewType: Int): VistaViewHolder {
        val viewHolder = when(viewType) {
            TYPE_MEDIA -> MediaViewHolder(
                inflater.inflateWithAnalyticsContext(R.layout.i_media_item_vista, parent, false),
                glideRequestor
            )
            TYPE_SECTION -> SectionViewHolder(
                inflater.inflateWithAnalyticsContext(R.layout.i_section_item_vista, parent, false),
                viewAnalyticsAgent
            )
            else -> throw IllegalArgumentException("Unknown view type")
        }

        // Listeners are set once, when the holder is created. The holder is later reused for other
        // items, so the position is read when the click happens.
        viewHolder.clickableViews.forEach {
            it.setOnClickListener { view ->
                viewAnalyticsAgent.trackClick(view)
                // Clicks are dropped while a holder has no position, for example during removal
                // animations, and when the click guard refuses the item view.
                if (ViewClickGuard.isClickAllowed(viewHolder.itemView) && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The click is tracked before this guard, so refused clicks are still counted.
                    onItemClickListener.onItemClick(viewHolder.adapterPosition)
                }
            }
        }

        return viewHolder
    }

    override fun bindItemView(viewHolder: RecyclerView.ViewHolder, item: ListItem?, position: Int) {
        bindItem(viewHolder as VistaViewHolder, item, position)
    }

    /**
     * The base recycling runs before the holder's own reset, which cancels pending input and, for
     * media cells, clears the thumbnail.
     */
    fun resetHolder(holder: VistaViewHolder) {
        super.onViewRecycled(holder)
        holder.resetView()
    }

    protected fun bindItem(holder: VistaViewHolder, item: ListItem?, position: Int) {
        // A null item, such as a row not loaded yet, is bound as an empty media cell.
        if (item == null) {
            (holder as MediaViewHolder).bindEmpty()
        } else {
            val viewType = getItemViewType(position)

            if (viewType == TYPE_MEDIA) {
                (holder as MediaViewHolder).bind(item as MediaItem)
            } else {
                (holder as SectionViewHolder).bind(item as Section, isStickyHeader(item))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * Delegates to resetHolder, which makes the base onViewRecycled call itself.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        resetHolder(holder as VistaViewHolder)
    }
}
