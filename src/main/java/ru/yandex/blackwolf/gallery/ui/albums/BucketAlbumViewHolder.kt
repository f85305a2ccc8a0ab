/*
 * Shows one bucket album row and reports clicks on it by adapter position. bind sets the icon,
 * name, summary and no-autoupload indicator, clears the thumbnail, then asks a BucketAlbumLoader
 * for the album's viewable on an io thread. Back on the main thread, that viewable goes to Glide,
 * which loads a preview and shows a smaller thumb request first. Each bind cancels the previous
 * loader subscription, so a recycled holder does not receive a late result from the album it
 * showed before.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest
import ru.yandex.blackwolf.domain.gallery.MediaStoreContentSource
import ru.yandex.blackwolf.gallery.GalleryResources.GalleryIds
import ru.yandex.blackwolf.gallery.utils.AlbumUiUtils
import ru.yandex.blackwolf.model.BucketAlbum
import ru.yandex.blackwolf.util.MediaTypes
import ru.yandex.blackwolf.viewer.data.Viewable

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class BucketAlbumViewHolder(
        itemView: View,
        private val requestManager: RequestManager,
        private val onItemSelectedListener: (Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val icon: ImageView = itemView.findViewById(GalleryIds.icon)
    private val nonAutouploadIndicator: View = itemView.findViewById(GalleryIds.nonAutouploadIndicator)
    private val name: TextView = itemView.findViewById(GalleryIds.name)
    private val description: TextView = itemView.findViewById(GalleryIds.description)
    private val thumbnail: ImageView = itemView.findViewById(GalleryIds.thumbnail)

    /**
     * The pending loader request for the album bound last; bind replaces it every time.
     */
    private var thumbnailSubscription: Subscription? = null

    init {
        itemView.setOnClickListener {
            // adapterPosition is read at click time, so it follows list changes; it is NO_POSITION
            // (-1) while the holder is detached from the adapter.
            onItemSelectedListener(adapterPosition)
        }
    }

    /**
     * Only MediaStore-backed viewables with a non-null mediaUri get an image; anything else
     * leaves the cleared thumbnail empty.
     */
    private fun loadThumbnail(viewable: Viewable?) {
        if (viewable == null) {
            return
        }

        val source = viewable.source
        if (source is MediaStoreContentSource) {
            val path = source.mediaUri
            if (path == null) {
                return
            }

            if (DebugFlags.DEBUG) {
                AppLog.debug("BucketAlbumAdapter", "Media store file request: path=" + path.path + ", type=original")
            }

            // One media category, taken from the mime type, is used by both the thumb and the
            // preview requests.
            val mediaType = MediaTypes.getTypeCategory(viewable.source.mimeType)
            val thumbnailRequest = requestManager
                    .load(BitmapRequest(BitmapRequest.Type.THUMB, null, null, mediaType, path))
                    .apply(RequestOptions.centerCropTransform())

            // Glide shows the THUMB result until the PREVIEW finishes, both center-cropped;
            // dontAnimate drops the transition, and into() replaces any earlier Glide request on
            // this view.
            requestManager
                    .load(BitmapRequest(BitmapRequest.Type.PREVIEW, null, null, mediaType, path))
                    .thumbnail(thumbnailRequest)
                    .apply(RequestOptions.centerCropTransform().dontAnimate())
                    .into(thumbnail)
        }
    }

    fun bind(
            album: BucketAlbum,
            thumbnailProvider: BucketAlbumLoader,
            indicatorEnabled: Boolean
    ) {
        val iconRes = AlbumUiUtils.getAlbumIconRes(album)

        val resources = itemView.resources
        val summary = AlbumUiUtils.getAlbumSummary(resources, album)

        // -1 from AlbumUiUtils means the album has no icon; GONE keeps it from taking space in the
        // row.
        if (iconRes != -1) {
            icon.visibility = View.VISIBLE
            icon.setImageDrawable(AppCompatResources.getDrawable(icon.context, iconRes))
        } else {
            icon.visibility = View.GONE
        }

        // The indicator needs both the adapter-wide flag and an album that is not ready, e.g.
        // enabled with isReady false gives VISIBLE, disabled always gives GONE.
        nonAutouploadIndicator.visibility = if (indicatorEnabled && !album.isReady) View.VISIBLE else View.GONE

        name.text = album.name
        description.text = summary
        // Cleared first so the row shows no old image while loading, or when the loader yields
        // null or a non-MediaStore source.
        thumbnail.setImageDrawable(null)

        thumbnailSubscription?.unsubscribe()
        // The io/main split keeps the loader off the UI thread, while Glide's into() still runs on
        // the main thread as it must.
        thumbnailSubscription = thumbnailProvider.loadBucketAlbum(album.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadThumbnail(it)
                }, ThumbnailErrorHandler)
    }

    /**
     * Failures are logged only in debug builds; the row just keeps its empty thumbnail.
     */
    private object ThumbnailErrorHandler : Action1<Throwable> {

        override fun call(throwable: Throwable) {
            logError(throwable)
        }

        private fun logError(error: Throwable) {
            if (DebugFlags.DEBUG) {
                AppLog.error("BucketAlbumAdapter", "Error loading album thumbnail", error)
            }
        }
    }
}
