/*
 * Shows a mixed list of one link row and album rows, choosing the holder type per item and binding
 * albums with a shared selection mode. Link rows are inflated from a fixed layout, and tapping one
 * calls showProgress on the listener. Album holders get the image loader, cover loader and
 * listener when created. Each album holder is remembered so it can be reset when the adapter is
 * detached.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import ru.yandex.blackwolf.gallery.R

class AlbumsAdapter(
    private val requestManager: RequestManager,
    private val inflater: LayoutInflater,
    private val coverItemProvider: AlbumMediaLoader,
    private val selectedListener: AlbumSelectedListener,
    private val itemLayoutRes: Int = R.layout.i_gallery_album
) : ListAdapter<AlbumListItem, RecyclerView.ViewHolder>(AlbumItemDiffCallback) {

    /**
     * Passed to every album holder on bind; it changes only through setSelectionMode, which
     * rebinds all rows.
     */
    private var selectionMode: Boolean = false

    /**
     * Only album holders are added and none are ever removed, so this includes holders that were
     * already recycled.
     */
    private val boundHolders = mutableSetOf<AlbumViewHolder>()

    /**
     * View type 0 comes from DefaultSourceKind items in getItemViewType; any other type builds an
     * AlbumViewHolder.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): AlbumViewHolderBase =
        if (viewType == 0) {
            LinkViewHolder(inflater.inflate(R.layout.i_buckets_link, parent, false)
                .apply { setOnClickListener { selectedListener.showProgress() } })
        } else {
            val holder = AlbumViewHolder(
                inflater.inflate(itemLayoutRes, parent, false),
                requestManager, coverItemProvider, selectedListener
            )
            boundHolders.add(holder)
            holder
        }

    fun recycleHolder(holder: AlbumViewHolderBase) {
        holder.reset()
    }

    fun bindHolder(holder: AlbumViewHolderBase, position: Int) {
        // The cast is sound because getItemViewType maps AlbumModel to 1, and createHolder builds
        // an AlbumViewHolder for that type; the link row needs no data.
        when (val item = getItem(position)) {
            is AlbumModel -> (holder as AlbumViewHolder).bind(item, selectionMode)
            DefaultSourceKind -> {}
        }
    }

    fun setSelectionMode(enable: Boolean) {
        // The guard skips a full-range rebind when the mode is unchanged.
        if (selectionMode != enable) {
            selectionMode = enable
            // Unit payload lets holders rebind partially instead of being replaced
            notifyItemRangeChanged(0, itemCount, Unit)
        }
    }

    // 0 is the link item, 1 is an album
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is AlbumModel -> 1
            is DefaultSourceKind -> 0
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bindHolder(holder as AlbumViewHolderBase, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createHolder(parent, viewType)

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) =
        recycleHolder(holder as AlbumViewHolderBase)

    /**
     * This runs when the RecyclerView drops this adapter, for example when the fragment sets
     * list.adapter to null.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) = boundHolders.forEach { it.reset() }
}
