/*
 * Shows an album's cover in one ImageView and keeps it in step with the album's current cover
 * item. bind subscribes to the loader for an album, and each delivered MediaItem goes to
 * applyCover. applyCover starts a Glide load of a preview, with a tile-sized thumbnail and a copy
 * of the previously shown bitmap as placeholder. clear cancels the load and the subscription,
 * recycles the placeholder copy and resets the remembered album and item, so the next bind starts
 * fresh.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.widget.ImageView
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest
import ru.yandex.blackwolf.domain.gallery.ItemId
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.utils.MediaImageLoader
import ru.yandex.blackwolf.model.AlbumId
import rx.Subscription

class AlbumCoverBinder(
    private val coverView: ImageView,
    private val requestManager: RequestManager,
    private val albumCoverProvider: AlbumMediaLoader
) {

    /**
     * Subscription to the cover loader for the current album; replaced in bind and cancelled in
     * clear.
     */
    private var subscription: Subscription? = null
    /**
     * Glide target of the last preview load, kept so clear can cancel it.
     */
    private var coverRequest: com.bumptech.glide.request.target.Target<*>? = null
    private var albumId: AlbumId? = null
    /**
     * Key of the item last sent to Glide; applyCover skips a repeated delivery of the same item.
     */
    private var currentCoverItem: ItemId? = null
    /**
     * Placeholder copy owned by this binder; its bitmap is recycled before it is replaced and in
     * clear.
     */
    private var coverDrawable: BitmapDrawable? = null

    /**
     * Returns an immutable copy, or null for a recycled bitmap, which can no longer be read. On
     * Android O and later the copy uses the HARDWARE config, which keeps pixels in graphics memory
     * only.
     */
    private fun copyBitmap(bitmap: Bitmap): Bitmap? =
        if (bitmap.isRecycled)
            null
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            bitmap.copy(Bitmap.Config.HARDWARE, false)
        else
            bitmap.copy(Bitmap.Config.ARGB_8888, false)

    private fun applyCover(item: MediaItem) {
        if (item.key == this.currentCoverItem) return
        this.currentCoverItem = item.key

        // The tile request runs at IMMEDIATE priority as a thumbnail, so a small image appears
        // while the LOW-priority preview loads; both cache the source data on disk.
        val tileRequest = requestManager.asBitmap()
            .load(MediaImageLoader.createRequest(item, BitmapRequest.Type.TILE))
            .apply(
                RequestOptions.centerCropTransform()
                    .priority(Priority.IMMEDIATE)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
            )

        // Glide's into replaces any earlier request on the same view, and the returned target is
        // stored so clear can cancel it.
        coverRequest =
            requestManager.asBitmap()
                .load(MediaImageLoader.createRequest(item, BitmapRequest.Type.PREVIEW))
                .apply(
                    RequestOptions.centerCropTransform()
                        .priority(Priority.LOW)
                        .placeholder(copyCoverDrawable())
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                )
                .thumbnail(tileRequest)
                .into(coverView)
    }

    // Copies the bitmap currently shown so it can serve as placeholder while the new cover loads.
    private fun copyCoverDrawable(): BitmapDrawable? {
        // The old copy is recycled first; if the view still shows that placeholder, its bitmap is
        // now recycled, copyBitmap yields null and no placeholder is used.
        coverDrawable?.bitmap?.recycle()
        val sourceBitmap = (coverView.drawable as? BitmapDrawable)?.bitmap
        val bitmapCopy = sourceBitmap?.let(this::copyBitmap)
        coverDrawable = bitmapCopy?.let { BitmapDrawable(coverView.resources, it) }
        return coverDrawable
    }

    fun clear() {
        coverRequest?.let { requestManager.clear(it) }
        // The view is emptied before the placeholder bitmap is recycled, so it never draws a
        // recycled bitmap.
        coverView.setImageDrawable(null)
        subscription?.unsubscribe()
        subscription = null
        coverDrawable?.bitmap?.recycle()
        coverDrawable = null
        coverRequest = null
        // Resetting both keys makes the next bind and applyCover run even for the same album or
        // item.
        albumId = null
        currentCoverItem = null
    }

    fun bind(id: AlbumId) {
        // Rebinding the same album keeps the running subscription and the shown cover.
        if (id == this.albumId) return
        clear()
        this.albumId = id
        // The callback may run inside observeMedia itself, as AlbumCoverProvider does for a cached
        // item, so subscription is assigned only after a first applyCover.
        subscription = albumCoverProvider.observeMedia(id) { applyCover(it) }
    }
}
