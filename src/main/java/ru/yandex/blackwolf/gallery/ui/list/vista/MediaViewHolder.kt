/*
 * Grid cell for one media item; loading, clearing and recycling of the thumbnail are left to a
 * ThumbnailPresenter built on the shared image loader.
 */
package ru.yandex.blackwolf.gallery.ui.list.vista

import android.view.View
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.ui.list.ThumbnailPresenter
import ru.yandex.blackwolf.gallery.utils.MediaImageLoader

class MediaViewHolder(itemView: View, glideRequestor: MediaImageLoader) : VistaViewHolder(itemView) {
    private val binder = ThumbnailPresenter(itemView, glideRequestor)

    fun bind(item: MediaItem) {
        binder.bind(item)
    }

    /**
     * Cancels pending input first, then clears the thumbnail.
     */
    override fun resetView() {
        super.resetView()
        binder.clear()
    }

    fun bindEmpty() {
        binder.recycle()
    }
}
