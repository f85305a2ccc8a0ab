/*
 * Tells DiffUtil how to compare two versions of the folder list. Rows of different modes never
 * match. Two album rows are the same item when their album ids are equal, and have the same
 * contents when their state values are equal. Non-album rows of the same mode count as both the
 * same item and unchanged.
 */
package ru.yandex.blackwolf.settings.ui

import androidx.recyclerview.widget.DiffUtil
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.settings.presenter.ItemAutouploadDirModel
import ru.yandex.blackwolf.settings.presenter.PresenterBase

internal object AutouploadDirsDiffCallback : DiffUtil.ItemCallback<PresenterBase>() {
    override fun areItemsTheSame(oldItem: PresenterBase, newItem: PresenterBase): Boolean {
        return oldItem.mode == newItem.mode && (oldItem.mode != 1 || areAlbumIdsEqual(oldItem, newItem))
    }

    override fun areContentsTheSame(oldItem: PresenterBase, newItem: PresenterBase): Boolean {
        // For albums, only state is compared. A change to the name alone is seen as no change, and
        // the row is not rebound.
        return oldItem.mode == newItem.mode && (oldItem.mode != 1 || areSortOrdersEqual(oldItem, newItem))
    }

    override fun getChangePayload(oldItem: PresenterBase, newItem: PresenterBase): Any? {
        // A non-null payload lets the default item animator rebind the existing holder instead of
        // cross-fading a copy. The adapter then does a full bind.
        return Unit
    }

    private fun getAlbumId(item: PresenterBase): AlbumId {
        return (item as ItemAutouploadDirModel).album.id
    }

    private fun getSortOrder(item: PresenterBase): Int {
        return (item as ItemAutouploadDirModel).album.state
    }

    private fun areAlbumIdsEqual(oldItem: PresenterBase, newItem: PresenterBase): Boolean {
        return getAlbumId(oldItem) == getAlbumId(newItem)
    }

    private fun areSortOrdersEqual(oldItem: PresenterBase, newItem: PresenterBase): Boolean {
        return getSortOrder(oldItem) == getSortOrder(newItem)
    }
}
