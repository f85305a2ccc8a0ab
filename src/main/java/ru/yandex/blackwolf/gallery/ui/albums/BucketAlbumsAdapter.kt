/*
 * Shows BucketAlbum lists in a RecyclerView, diffing each submitted list with AlbumDiffCallback.
 * Every created BucketAlbumViewHolder shares the Glide manager, thumbnail loader and indicator
 * flag. A click maps the holder's position back to its album through getItem and reports it to the
 * selection listener.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.bumptech.glide.RequestManager

import ru.yandex.blackwolf.gallery.GalleryResources
import ru.yandex.blackwolf.model.BucketAlbum

internal class BucketAlbumsAdapter(
        private val requestManager: RequestManager,
        private val inflater: LayoutInflater,
        private val thumbnailProvider: BucketAlbumLoader,
        private val onAlbumSelectedListener: AlbumSelectionListener,
        private val indicatorEnabled: Boolean
) : ListAdapter<BucketAlbum, BucketAlbumViewHolder>(AlbumDiffCallback) {

    init {
        // Stable ids must be switched on before the adapter has observers, hence in init;
        // RecyclerView then uses getItemId to match views across updates.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BucketAlbumViewHolder {
        return BucketAlbumViewHolder(
                inflater.inflate(GalleryResources.GalleryLayouts.i_bucket_album, parent, false),
                requestManager,
                { position -> onAlbumSelectedListener.onAlbumSelected(getItem(position)) }
        )
    }

    override fun onBindViewHolder(holder: BucketAlbumViewHolder, position: Int) {
        holder.bind(getItem(position), thumbnailProvider, indicatorEnabled)
    }

    override fun getItemId(position: Int): Long {
        // Stable ids are derived from the album id's hash
        return getItem(position).id.hashCode().toLong()
    }
}
