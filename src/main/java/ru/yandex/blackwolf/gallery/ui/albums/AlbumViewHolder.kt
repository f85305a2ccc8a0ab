/*
 * Binds one album row: a name chosen by album kind, the item count, an unviewed badge, a stamp, a
 * no-autoupload icon, click handling and the cover. The cover goes through an AlbumCoverBinder
 * owned by the holder, which skips reloading when the same album is bound again. reset drops the
 * cover load, its subscription and the click listener.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.utils.AlbumUiUtils
import ru.yandex.blackwolf.extensions.setVisible

class AlbumViewHolder(
        itemView: View,
        requestManager: RequestManager,
        coverItemProvider: AlbumMediaLoader,
        private val albumSelectedListener: AlbumSelectedListener
) : AlbumViewHolderBase(itemView) {

    private val nameView = itemView.findViewById<TextView>(R.id.name)
    private val counterView = itemView.findViewById<TextView>(R.id.counter)
    private val unviewedView = itemView.findViewById<TextView>(R.id.unviewed)
    private val coverBinder = AlbumCoverBinder(itemView.findViewById(R.id.cover), requestManager, coverItemProvider)
    private val noAutouploadView = itemView.findViewById<ImageView>(R.id.no_autoupload)
    private val stampWrapper = itemView.findViewById<View>(R.id.stamp_wrapper)
    private val stampImage = itemView.findViewById<ImageView>(R.id.stamp_img)

    /**
     * Digits are grouped by threes with a space, e.g. 12345 shows as "12 345"; other symbols
     * follow the default locale.
     */
    private val countFormat = DecimalFormat(",###", DecimalFormatSymbols().apply { groupingSeparator = ' ' })
    /**
     * Same grouping with a leading plus, e.g. 1500 shows as "+1 500".
     */
    private val unviewedFormat = DecimalFormat("+,###", DecimalFormatSymbols().apply { groupingSeparator = ' ' })

    override fun reset() {
        coverBinder.clear()
        itemView.setOnClickListener(null)
    }

    fun bind(album: AlbumModel, autouploadEnabled: Boolean) {
        // The name comes from a stored name, a resource looked up from the slice id, a title, or a
        // fixed geo group string, depending on the album kind.
        when(album) {
            is BucketAlbumModel -> nameView.setText(album.name)
            is SliceAlbumModel -> nameView.setText(AlbumUiUtils.getAlbumNameRes(album.id))
            is GeoAlbumModel -> nameView.setText(album.title)
            is GeoGroupModel -> nameView.setText(R.string.album_group_geo)
        }

        counterView.setText(countFormat.format(album.itemsCount))

        // The icon shows only when autouploadEnabled is true and the album sets noAutoupload.
        noAutouploadView.setVisible(autouploadEnabled && album.noAutoupload)

        if (album is GeoGroupModel) {
            itemView.setOnClickListener { albumSelectedListener.hideProgress() }
        } else {
            itemView.setOnClickListener { albumSelectedListener.showAlbums(album) }
        }


        // If the album is the same as last time, the cover is left as it is; a different album
        // clears it and resubscribes.
        coverBinder.bind(album.albumId)

        val stampResource = AlbumUiUtils.getAlbumStampRes(album.albumId)

        stampWrapper.setVisible(stampResource != null)
        // Resource 0 sets no drawable, clearing any stamp left from an earlier album.
        stampImage.setImageResource(stampResource ?: 0)

        // Only slice albums carry an unviewed count; any other kind hides the badge.
        val unviewedCount = if (album is SliceAlbumModel) album.unviewedCount else 0

        if (unviewedCount > 0) {
            unviewedView.setVisible(true)
            unviewedView.text = unviewedFormat.format(unviewedCount)
        } else {
            unviewedView.setVisible(false)
        }
    }
}
