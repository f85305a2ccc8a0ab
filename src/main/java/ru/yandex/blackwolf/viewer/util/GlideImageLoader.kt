/*
 * Image loader for BigImageView backed by Glide: thumbnails are shown directly in an ImageView,
 * and full images are downloaded to files and reported through ImageLoader.Callback. Each
 * loadImage keeps its ImageDownloadTarget in a map keyed by position, so a later load for that
 * position, cancel or cancelAll clears the earlier Glide request. URIs other than content ones
 * become BitmapRequest models carrying the size type and etag read from their query, with the
 * query stripped. The optional OkHttpClient is given to GlideProgressSupport so downloads can
 * report progress.
 */
package ru.yandex.blackwolf.viewer.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import com.github.piasy.biv.loader.ImageLoader
import com.github.piasy.biv.loader.glide.GlideLoaderException
import com.github.piasy.biv.loader.glide.GlideProgressSupport
import com.github.piasy.biv.loader.glide.ImageDownloadTarget
import com.github.piasy.biv.view.BigImageView
import okhttp3.OkHttpClient
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest
import ru.yandex.blackwolf.viewer.R
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class GlideImageLoader(context: Context, client: OkHttpClient?) : ImageLoader {

    companion object {

        /**
         * Passes a null client, so progress support is set up without a custom OkHttpClient.
         */
        fun create(context: Context): GlideImageLoader {
            return createWithClient(context, null)
        }

        fun createWithClient(
            context: Context,
            client: OkHttpClient?
        ): GlideImageLoader {
            return GlideImageLoader(context, client)
        }
    }

    /**
     * Holds at most one target per position; putTarget overwrites and cancelTarget removes.
     */
    private val targets =
        ConcurrentHashMap<Int, ImageDownloadTarget>()
    /**
     * IMMEDIATE priority is used only for tile thumbnails; previews, prefetches and full loads use
     * HIGH.
     */
    private val fitOptions =
        RequestOptions()
            .priority(Priority.IMMEDIATE)
    private val previewOptions =
        RequestOptions()
            .priority(Priority.HIGH)
    private var requestManager: RequestManager

    /**
     * Progress support is installed on the Glide instance before the RequestManager is taken from
     * it.
     */
    init {
        GlideProgressSupport.init(Glide.get(context), client)
        requestManager = Glide.with(context)
    }

    fun showThumbnail(
        parent: BigImageView,
        thumbnail: Uri,
        position: Int
    ): View {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ui_glide_thumbnail, parent as ViewGroup, false)
        (view as ImageView).id = R.id.thumbnail_view
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        // A "thumbnail=true" query selects the TILE type and fitOptions; an absent parameter
        // counts as false.
        val isTile = thumbnail.getBooleanQueryParameter("thumbnail", false)
        if (DebugFlags.DEBUG) {
            if (isTile) {
                AppLog.verbose(
                    "GlideResourceImageLoader",
                    "Media store file request: path=" + thumbnail.path + ", type=" + "tile"
                )
            } else {
                AppLog.verbose(
                    "GlideResourceImageLoader",
                    "Media store file request: path=" + thumbnail.path + ", type=" + "preview"
                )
            }
        }
        val requestThumb =
            BitmapRequest.Type.THUMB
        val type =
            if (isTile) BitmapRequest.Type.TILE else BitmapRequest.Type.PREVIEW
        // The THUMB request is loaded as Glide's thumbnail, so it can be shown until the TILE or
        // PREVIEW request completes.
        requestManager.load(createRequest(thumbnail, type))
            .thumbnail(requestManager.load(createRequest(thumbnail, requestThumb)))
            .apply(if (isTile) fitOptions else previewOptions)
            .into(view)
        return view
    }

    override fun cancel(position: Int) {
        cancelTarget(position)
    }

    override fun cancelAll() {
        // ConcurrentHashMap key iteration does not throw while cancelTarget removes entries from
        // the same map.
        targets.keys.forEach { cancelTarget(it) }
    }

    /**
     * Downloads the image into Glide's cache without tracking a target.
     */
    override fun prefetch(uri: Uri) {
        requestManager.downloadOnly().load(resolveUri(uri)).apply(previewOptions).preload()
    }

    override fun loadImage(
        position: Int,
        uri: Uri,
        callback: ImageLoader.Callback
    ) {
        // The callback order on success is onCacheHit, onSuccess, then onFinish.
        val target: ImageDownloadTarget = object : ImageDownloadTarget(uri.toString()) {
            override fun onDownloadStart() {
                callback.onStart()
            }

            override fun onProgress(progress: Int) {
                callback.onProgress(progress)
            }

            override fun onDownloadFinish() {
                callback.onFinish()
            }

            override fun onLoadFailed(error: Drawable?) {
                super.onLoadFailed(error)
                callback.onFail(GlideLoaderException(error))
            }

            // The resource is the downloaded file, handed to the callback as a cache hit and then
            // as success.
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                super.onResourceReady(resource, transition)
                callback.onCacheHit(position, resource)
                callback.onSuccess(resource)
                callback.onFinish()
            }
        }
        // Clearing the old target first stops a previous request for this position from reporting
        // into the new callback.
        cancelTarget(position)
        putTarget(position, target)
        callback.onStart()
        if (DebugFlags.DEBUG) {
            AppLog.verbose(
                "GlideResourceImageLoader",
                "request preview for $uri"
            )
        }
        requestManager
            .downloadOnly()
            .load(resolveUri(uri))
            .apply(previewOptions)
            .into(target)
    }

    /**
     * Content URIs go to Glide unchanged; any other URI takes its type from the "size" query, so
     * "?size=TILE" gives TILE, a missing one gives PREVIEW, and an unknown name makes valueOf
     * throw IllegalArgumentException.
     */
    private fun resolveUri(uri: Uri): Any =
            if ("content" == uri.scheme) {
                uri
            } else {
                val queryParam =
                    uri.getQueryParameter("size")?.let {
                        BitmapRequest.Type.valueOf(it)
                    }
                createRequest(
                    uri,
                    queryParam
                        ?: BitmapRequest.Type.PREVIEW
                )
            }

    /**
     * The etag is read before the query is cleared; a URI with path /disk/a.jpg and query etag=abc
     * gives etag "abc" and path "/disk/a.jpg".
     */
    private fun createRequest(uri: Uri, type: BitmapRequest.Type): BitmapRequest {
        val etag = uri.getQueryParameter("etag")
        val cleared = uri.buildUpon().clearQuery().build()
        // File and content URIs are passed as the cleared Uri with no path; every other scheme
        // passes only the path string.
        return if ((cleared.scheme?.equals("file") ?: false) ||
            (cleared.scheme?.equals("content") ?: false)
        ) {
            BitmapRequest(
                type, null,
                etag, "image", cleared
            )
        } else {
            BitmapRequest(
                type, cleared.path.toString(),
                etag, "image", null as Uri?
            )
        }
    }

    private fun putTarget(position: Int, target: ImageDownloadTarget) {
        targets[position] = target
    }

    /**
     * Removing before clearing means a cancelled position is no longer tracked, and an untracked
     * position is ignored.
     */
    private fun cancelTarget(position: Int) {
        targets.remove(position)?.let {
            requestManager.clear(it)
        }
    }
}
