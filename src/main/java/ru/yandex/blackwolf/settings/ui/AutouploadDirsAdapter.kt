/*
 * Shows the autoupload folder list as a ListAdapter. Each item's mode picks both its layout and
 * its holder type. Album rows get an AlbumViewHolder that reports toggles to the listener; header
 * and empty rows get a holder that binds nothing. List changes are diffed by
 * AutouploadDirsDiffCallback.
 */
package ru.yandex.blackwolf.settings.ui

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.ListAdapter
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.analytics.ViewAnalytics
import ru.yandex.blackwolf.settings.presenter.ItemAutouploadDirModel
import ru.yandex.blackwolf.settings.presenter.PresenterBase

@AutoFactory
class AutouploadDirsAdapter internal constructor(
        @param:Provided private val analyticsAgent: ViewAnalytics
        , context: Context
        , private val listener: ItemToggleListener
) : ListAdapter<PresenterBase, AutouploadDirViewHolder>(AutouploadDirsDiffCallback) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        // Stable ids come from getItemId. RecyclerView can then match rows across submitted lists.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): AutouploadDirViewHolder {
        // Mode 0 is the header, mode 1 an album and mode 2 the empty state. Any other mode throws
        // here.
        val layout = when (viewType) {
            0 -> R.layout.i_autoupload_dirs_header
            1 -> R.layout.i_autoupload_dirs_album
            2 -> R.layout.i_autoupload_dirs_empty
            else -> throw IllegalArgumentException("unknown type: $viewType")
        }
        val view = inflater.inflate(layout, parent, false)
        return if (viewType == 1) AlbumViewHolder(view, listener, analyticsAgent)
        else PlaceholderViewHolder(view)
    }

    override fun onBindViewHolder(holder: AutouploadDirViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Non-album rows use their mode as the id, so a header gets id 0 and an empty row gets id 2.
     * Album rows use the hash code of the album id.
     */
    override fun getItemId(position: Int): Long {
        val model = getItem(position)
        var id = model.mode
        if (id == 1) {
            id = getAlbumIdHash(model)
        }
        return id.toLong()
    }

    override fun getItemViewType(position: Int): Int = getItem(position).mode

    private fun getAlbumIdHash(item: PresenterBase): Int {
        return (item as ItemAutouploadDirModel).album.id.hashCode()
    }
}
