/*
 * Tells RecyclerView list diffing that two albums are the same row when their ids match, and
 * unchanged only when equals reports them equal.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import androidx.recyclerview.widget.DiffUtil

import ru.yandex.blackwolf.model.BucketAlbum

internal object AlbumDiffCallback : DiffUtil.ItemCallback<BucketAlbum>() {

    override fun areItemsTheSame(
            oldItem: BucketAlbum,
            newItem: BucketAlbum
    ): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(
            oldItem: BucketAlbum,
            newItem: BucketAlbum
    ): Boolean = oldItem == newItem
}
