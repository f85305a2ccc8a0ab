/*
 * Tells DiffUtil how to match album list rows. Any two geo group rows, albums with the same
 * albumId, or any two DefaultSourceKind rows count as the same item, and contents match by
 * equality.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import androidx.recyclerview.widget.DiffUtil

internal object AlbumItemDiffCallback : DiffUtil.ItemCallback<AlbumListItem>() {
    override fun areItemsTheSame(oldItem: AlbumListItem, newItem: AlbumListItem): Boolean =
        (oldItem is GeoGroupModel && newItem is GeoGroupModel) ||
            (oldItem is AlbumModel && newItem is AlbumModel && oldItem.albumId == newItem.albumId) ||
            (oldItem is DefaultSourceKind && newItem is DefaultSourceKind)

    override fun areContentsTheSame(oldItem: AlbumListItem, newItem: AlbumListItem) = oldItem == newItem

    /**
     * A non-null payload marks every change as partial, so the adapter receives Unit in the
     * payload list for changed rows.
     */
    override fun getChangePayload(oldItem: AlbumListItem, newItem: AlbumListItem): Any? = Unit
}
