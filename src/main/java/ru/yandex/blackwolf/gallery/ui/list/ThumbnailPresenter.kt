/*
 * Loads a media item's list preview into the thumbnail ImageView through MediaImageLoader. bind
 * records the item and posts the actual request to FixedFpsExecutor. clear, which recycle also
 * uses, cancels any request and restores the placeholder.
 */
package ru.yandex.blackwolf.gallery.ui.list

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableThumbnailImageViewTarget
import com.bumptech.glide.request.target.Target
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.utils.MediaImageLoader
import ru.yandex.blackwolf.util.FixedFpsExecutor

class ThumbnailPresenter(source: View, private val glideRequestor: MediaImageLoader) {
    private var request: Target<*>? = null
    private val imageView: ImageView = source.findViewById(R.id.thumbnail)
    private var item: MediaItem? = null

    fun clear() {
        request?.let { glideRequestor.clear(it) }
        imageView.setImageDrawable(glideRequestor.placeholder)
        request = null
        item = null
    }

    fun setAlpha(alpha: Float) {
        imageView.alpha = alpha
    }

    init {
        imageView.setImageDrawable(glideRequestor.placeholder)
        // The view is sized to a square of itemSize by itemSize.
        imageView.layoutParams = FrameLayout.LayoutParams(glideRequestor.itemSize, glideRequestor.itemSize)
    }

    fun bind(item: MediaItem) {
        // Rebinding an item with the same key skips clear, so the current image stays until the
        // new load replaces it.
        if (this.item != null && this.item?.key != item.key) {
            clear()
        }

        this.item = item

        FixedFpsExecutor.instance.post {
            // If bind or clear ran again before this task, this.item is no longer this exact
            // object and the stale load is dropped.
            if (this.item !== item) {
                return@post
            }

            request = glideRequestor.loadListPreview(item)
                    .into(object : DrawableThumbnailImageViewTarget(imageView) {

                        override fun getDrawable(resource: Drawable?): Drawable {
                            return if (resource == null) glideRequestor.placeholder else super.getDrawable(resource)
                        }
                    })
        }
    }

    fun recycle() {
        clear()
    }
}
