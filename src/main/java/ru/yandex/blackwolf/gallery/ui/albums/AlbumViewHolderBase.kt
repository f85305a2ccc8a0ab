/*
 * Gives album view holders a reset hook that does nothing unless a subclass overrides it.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class AlbumViewHolderBase(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun reset() {}
}
