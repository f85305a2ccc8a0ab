package ru.yandex.blackwolf.gallery.ui.list

import androidx.recyclerview.widget.DiffUtil
import ru.yandex.blackwolf.gallery.data.model.ListItem
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.model.Section

object GalleryItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {
    /**
     * Media items match by key. Sections at index 0 always match each other, while other sections
     * match by midpoint. Anything else matches by equality.
     */
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return when (oldItem) {
            is MediaItem -> oldItem.key == (newItem as? MediaItem)?.key
            is Section -> newItem is Section && (oldItem.index == 0 && newItem.index == 0 ||
                    (oldItem.midpoint == newItem.midpoint && oldItem.index != 0 && newItem.index != 0))
            else -> oldItem == newItem
        }
    }

    /**
     * Contents match only when the items are equal.
     */
    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem == newItem
}
