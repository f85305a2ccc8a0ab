/*
 * Holder for the link row; it adds nothing to AlbumViewHolderBase.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import android.view.View

class LinkViewHolder(itemView: View) : AlbumViewHolderBase(itemView)
