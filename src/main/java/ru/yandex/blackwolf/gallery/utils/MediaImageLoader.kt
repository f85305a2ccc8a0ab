/*
 * Builds Glide requests for media grid cells from a GridCalculator's sizes. The option templates
 * are set up once in the constructor. Each load call then binds a BitmapRequest built from the
 * item and pairs a full-size request with a small, fast thumbnail. Callers still start the
 * returned builder on a target and release it through clear.
 */
package ru.yandex.blackwolf.gallery.utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.FixedSizeDrawable
import com.bumptech.glide.request.target.Target

import ru.yandex.blackwolf.asyncbitmap.BitmapRequest
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.util.MediaTypes

class MediaImageLoader(
    private val requestManager: RequestManager,
    calculator: GridCalculator
) {

    /**
     * An empty bitmap is wrapped to report a finalItemSize square, so a cell shown before its
     * image arrives already has its final size.
     */
    val placeholder = FixedSizeDrawable(BitmapDrawable(null as Bitmap?),
        calculator.finalItemSize,
        calculator.finalItemSize)
    val itemSize = calculator.finalItemSize
    /**
     * Thumbnails load at imageSize with IMMEDIATE priority, and the disk cache keeps only the
     * source data.
     */
    private val thumbnailRequestBuilder = requestManager.asDrawable().apply(RequestOptions.centerCropTransform()
        .override(calculator.imageSize)
        .priority(Priority.IMMEDIATE)
        .diskCacheStrategy(DiskCacheStrategy.DATA))
    private val thumbnailHighPriorityBuilder = thumbnailRequestBuilder
        .apply(RequestOptions.priorityOf(Priority.HIGH))
    private val listPreviewRequestBuilder = requestManager.asDrawable().apply(RequestOptions.centerCropTransform()
        .override(calculator.finalItemSize)
        .priority(Priority.NORMAL)
        .placeholder(placeholder)
        .diskCacheStrategy(DiskCacheStrategy.DATA))
    private val preloadPreviewRequestBuilder = listPreviewRequestBuilder
        .apply(RequestOptions.priorityOf(Priority.LOW))

    private fun thumbnailRequest(item: MediaItem) = thumbnailRequestBuilder.load(
        createRequest(item)
    )


    fun preloadPreview(item: MediaItem): RequestBuilder<Drawable> {
        val request = createRequest(item)
        // The main and thumbnail requests share one THUMB BitmapRequest and differ only in size
        // and priority: LOW for the full size and HIGH for the thumbnail.
        return preloadPreviewRequestBuilder
            .load(request)
            .thumbnail(thumbnailHighPriorityBuilder.load(request))
    }

    fun clear(target: Target<*>) = requestManager.clear(target)

    fun loadListPreview(item: MediaItem): RequestBuilder<Drawable> {
        return listPreviewRequestBuilder
            .load(createRequest(item, BitmapRequest.Type.TILE))
            .thumbnail(thumbnailRequest(item))
    }

    companion object {
        fun createRequest(
            item: MediaItem,
            type: BitmapRequest.Type = BitmapRequest.Type.THUMB
        ) = BitmapRequest(
            type,
            item.serverPath,
            item.serverETag,
            MediaTypes.getTypeCategory(item.mimeType),
            item.localUri,
        )
    }
}
