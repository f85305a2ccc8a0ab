/*
 * Binds one album row: an icon, the album name on a switch, and the switch state taken from the
 * album's ready flag. When the user flips the switch, the row reports the album and the new state
 * to the toggle listener and records the change for analytics. The album is stored on each bind,
 * so the callback always refers to the album bound last.
 */
package ru.yandex.blackwolf.settings.ui

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.analytics.ViewAnalytics
import ru.yandex.blackwolf.gallery.utils.AlbumUiUtils
import ru.yandex.blackwolf.model.BucketAlbum
import ru.yandex.blackwolf.settings.presenter.ItemAutouploadDirModel
import ru.yandex.blackwolf.settings.presenter.PresenterBase
import ru.yandex.blackwolf.ui.SuppressibleCheckListener
import ru.yandex.blackwolf.ui.SwitchCompat

class AlbumViewHolder(view: View
                      , private val listener: ItemToggleListener
                      , private val analyticsAgent: ViewAnalytics)
    : AutouploadDirViewHolder(view) {
    private val dirSwitch = view.findViewById<SwitchCompat>(R.id.dirEnabledSwitch)
    private val icon = view.findViewById<ImageView>(R.id.icon)
    /**
     * The wrapped callback can be muted. Bind turns it off while setting the switch, so only
     * changes the user makes reach the listener and analytics.
     */
    private val switchListener = SuppressibleCheckListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        listener.onItemToggled(album!!, isChecked)
        analyticsAgent.trackCheckedChange(buttonView)
    })
    private lateinit var album: BucketAlbum

    init {
        dirSwitch.setOnCheckedChangeListener(switchListener)
    }

    /**
     * Uses the album-specific icon when one exists. A result of -1 means there is none, so the
     * icon falls back to one for internal storage or one for the SD card.
     */
    private fun getIconResource(album: BucketAlbum): Int {
        var iconRes = AlbumUiUtils.getAlbumIconRes(album)
        if (iconRes == -1) {
            iconRes = if (album.internalStorage) R.drawable.ic_files_black
                      else R.drawable.ic_sdcard
        }
        return iconRes
    }

    override fun bind(model: PresenterBase) {
        album = (model as ItemAutouploadDirModel).album
        icon.setImageResource(getIconResource(album))
        dirSwitch.text = album.name
        // Without muting, setting isChecked on a reused row would fire onItemToggled for the new
        // album as if the user had tapped it.
        switchListener.suppress()
        dirSwitch.isChecked = album.isReady
        switchListener.unsuppress()
    }
}
