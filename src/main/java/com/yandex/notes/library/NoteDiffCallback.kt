/*
 * Tells DiffUtil how to match note rows: the same localId means the same item, and the row counts
 * as unchanged only when the title, display title, pinned flag and attaches all match.
 */
package com.yandex.notes.library

import androidx.recyclerview.widget.DiffUtil
import com.yandex.notes.library.database.LocalId

class NoteDiffCallback : DiffUtil.ItemCallback<NoteViewModel>() {
    override fun areItemsTheSame(oldItem: NoteViewModel, newItem: NoteViewModel): Boolean {
        return oldItem.localId == newItem.localId
    }

    override fun areContentsTheSame(oldItem: NoteViewModel, newItem: NoteViewModel): Boolean {
        // Any other field that differs does not trigger a rebind.
        return oldItem.titleOrDefault("") == newItem.titleOrDefault("")
                && oldItem.getDisplayTitle() == newItem.getDisplayTitle()
                && oldItem.isPinned == newItem.isPinned
                && oldItem.attaches == newItem.attaches
    }
}
