/*
 * Shows notes in a RecyclerView from its own notes field, not from the ListAdapter's list. Rows
 * are created with click handlers and bound with selection state. Each handler reads the note from
 * the view's tag, which bindHolder sets. Changes to selectedKeys or selectionMode show only when
 * rows are next bound.
 */
package com.yandex.notes.library

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yandex.notes.library.database.LocalId

class NotesAdapter(
    private val context: Context,
    private val onNoteClick: (NoteViewModel) -> Unit,
    private val onNoteLongClick: (NoteViewModel) -> Boolean,
    diffCallback: DiffUtil.ItemCallback<NoteViewModel>
) : ListAdapter<NoteViewModel, RecyclerView.ViewHolder>(diffCallback) {
    private val inflater = LayoutInflater.from(context)

    var notes: List<NoteViewModel> = listOf()
    var selectedKeys: Set<LocalId> = setOf()
    var selectionMode = false

    fun inflateHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
        // Listeners are attached once per inflated view; reading the tag makes a recycled view
        // report the note it currently shows.
        return inflater.inflate(R.layout.notes_note_list_item, parent, false).let { view ->
            view.setOnClickListener { onNoteClick(view.tag as NoteViewModel) }
            view.setOnLongClickListener { onNoteLongClick(view.tag as NoteViewModel) }
            NoteViewHolder(context, view)
        }

    }

    fun bindHolder(holder: NoteViewHolder, position: Int) {
        val note = notes[position]
        // The raw localId is wrapped so it matches the key type of selectedKeys.
        val isSelected = selectedKeys.contains(LocalId(note.localId))
        holder.itemView.tag = note
        holder.bind(note, selectionMode, isSelected)
    }

    fun submitNotes(notes: List<NoteViewModel>) {
        this.notes = notes
        // Every visible row is rebound, and no diff is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return notes.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates NoteViewHolder instances.
        return bindHolder(holder as NoteViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateHolder(parent, viewType)
    }
}
