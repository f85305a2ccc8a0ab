/*
 * Grid cell for one media item. It binds the thumbnail, a video marker with its duration, the
 * selection checker and a status icon picked from the item's sync status code. When a progress
 * source is given, it loads a value for the item key asynchronously and shows it with two
 * decimals; a check against the last bound key drops results that arrive after the cell was
 * rebound. recycle clears the thumbnail and forgets the key, and resetViews hides every indicator
 * view and restores full thumbnail opacity.
 */
package ru.yandex.blackwolf.gallery.ui.list

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import ru.yandex.blackwolf.domain.gallery.ItemId
import ru.yandex.blackwolf.gallery.GalleryResources
import ru.yandex.blackwolf.gallery.GalleryResources.GalleryIds
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.utils.MediaImageLoader
import ru.yandex.blackwolf.util.DurationFormatter
import ru.yandex.blackwolf.views.setVisible

internal class MediaItemViewHolder(
    itemView: View,
    glideRequestor: MediaImageLoader,
    private val showCloudIcon: Boolean,
    private val allowNotInCloud: Boolean,
    private val showUploadStatus: Boolean,
    private val progressSource: MediaLoader?,
) :
    ItemViewHolder<MediaItem>(itemView) {
    private val videoMarkerView: View =
        itemView.findViewById(GalleryIds.video_marker_holder)
    private val durationView: TextView = itemView.findViewById(GalleryIds.duration)
    private val beautyDebugView: TextView = itemView.findViewById(GalleryIds.beauty_debug)
    private val statusIcon: ImageView = itemView.findViewById(GalleryIds.status)
    private val thumbnailHolder = ThumbnailPresenter(itemView, glideRequestor)
    /**
     * Key of the item last bound while a progress source is present; the load callback compares it
     * with its own key.
     */
    private var boundItemId: ItemId? = null

    @SuppressLint("SetTextI18n")
    override fun bind(
        item: MediaItem,
        z: Boolean,
        z2: Boolean,
        onItemSelectedListener: PositionListener,
        z3: Boolean,
    ) {
        super.bind(item, z, z2, onItemSelectedListener, z3)

        // When z2 is true, the thumbnail is drawn at half opacity.
        thumbnailHolder.setAlpha(if (z2) 0.5f else 1f)
        thumbnailHolder.bind(item)
        if (item.source.isVideo) {
            videoMarkerView.visibility = View.VISIBLE
            durationView.visibility = View.VISIBLE
            // Status code 6 shows a fixed placeholder instead of the formatted duration.
            if (item.syncStatus == 6) {
                durationView.text = "--:--"
            } else {
                durationView.text = DurationFormatter.formatDuration(item.duration)
            }
        } else {
            videoMarkerView.visibility = View.GONE
        }

        getChecker().visibility = if (z) View.VISIBLE else View.GONE

        // status icon chosen by the item's sync status code
        val statusIconId = when {
            // The first matching branch wins. Code 8 gives the not-in-cloud icon only when
            // allowNotInCloud is false, and code 6 gives the cloud icon only when showCloudIcon is
            // true. Any other code yields 0.
            item.syncStatus == 7 ->
                GalleryResources.DrawableIds.ic_uploading

            item.syncStatus == 1 ->
                GalleryResources.DrawableIds.ic_uploading

            item.syncStatus == 8 && !allowNotInCloud ->
                GalleryResources.DrawableIds.ic_not_in_cloud

            item.syncStatus == 6 && showCloudIcon ->
                GalleryResources.DrawableIds.ic_cloud

            item.syncStatus == 5 ->
                GalleryResources.DrawableIds.ic_not_in_cloud

            else -> 0
        }
        // A zero id means no icon, and the null drawable also clears the icon left from a previous
        // bind.
        val drawable = when (statusIconId) {
            0 -> null
            else -> AppCompatResources.getDrawable(statusIcon.context, statusIconId)
        }
        statusIcon.setImageDrawable(drawable)

        // Visibility depends only on showUploadStatus, so the icon view can be shown with no
        // drawable.
        statusIcon.setVisible(showUploadStatus)

        progressSource?.let {
            // The result is shown only if the holder still shows this key: a value of 0.8734
            // appears as 0.87, and null appears as a dash.
            it.load(item.key) {
                if (boundItemId == item.key) {
                    beautyDebugView.visibility = View.VISIBLE
                    beautyDebugView.text = if (it != null) {
                        String.format("%.2f", it)
                    } else {
                        "—"
                    }
                }
            }
            // The debug text is hidden only when the item changes, so rebinding the same item
            // keeps the value already on screen.
            if (boundItemId != item.key) {
                beautyDebugView.visibility = View.GONE
            }
            boundItemId = item.key
        }
    }

    override fun recycle() {
        super.recycle()
        thumbnailHolder.clear()
        // Once the key is cleared, a pending load callback for the old item changes nothing.
        boundItemId = null
    }

    fun resetViews() {
        thumbnailHolder.recycle()
        thumbnailHolder.setAlpha(1.0f)
        getChecker().visibility = View.GONE
        videoMarkerView.visibility = View.GONE
        durationView.visibility = View.GONE
        statusIcon.visibility = View.GONE
    }
}
