/*
 * Loads a media item's bitmap into an ImageView with Glide, with an optional second request used
 * as its thumbnail and a placeholder chosen per item and context. The caller's ViewAndTarget
 * carries both the view and the last Glide target. Each call clears that target before it starts a
 * new load, which matters when the same view is reused for different items.
 */
package ru.yandex.blackwolf.feed.list.blocks.utils

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import ru.yandex.blackwolf.FileRecord as MediaItem
import ru.yandex.blackwolf.asyncbitmap.PreviewableBitmapRequestFactory as BitmapRequestFactory

class ThumbnailLoader(
        private val requestFactory: BitmapRequestFactory,
        private val thumbnailFactory: BitmapRequestFactory? = null,
        private val placeholderProvider: (MediaItem, Context) -> Drawable? = { _, _ -> null }
) {
    fun loadPreview(previewable: MediaItem, viewAndTarget: ViewAndTarget) {
        val requestManager = Glide.with(viewAndTarget.context)
        // Clearing the previous target first keeps a stale request from drawing into a view that
        // now shows another item.
        requestManager.clear(viewAndTarget.target)
        // SIZE_ORIGINAL loads at the source's full size rather than the view's size, and DATA
        // caches only the fetched source data on disk.
        val requestOptions = RequestOptions()
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(placeholderProvider(previewable, viewAndTarget.context))
        // The returned target is stored back so the next call for this view can clear it.
        viewAndTarget.target = requestManager.asBitmap()
                .load(requestFactory.create(previewable))
                .apply(requestOptions)
                .thumbnail(
                        requestManager.asBitmap()
                                .load(thumbnailFactory?.create(previewable))
                )
                .into(viewAndTarget.view)
    }
}
