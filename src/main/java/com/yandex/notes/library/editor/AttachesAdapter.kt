/*
 * Shows a note's attachments as image previews with optional selection check boxes. setNote
 * supplies the note's remote id and its items, setSelectedIds supplies the checked ids, and both
 * redraw every row. selectionMode is read only when a row is bound, so a change takes effect at
 * the next rebind. Clicks and long clicks on a row go back, with the note's remote id, to the
 * callbacks given at construction.
 */
package com.yandex.notes.library.editor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yandex.notes.library.R
import com.yandex.notes.library.database.Attach
import com.yandex.notes.library.database.AttachId
import com.yandex.notes.library.util.AttachUrlProvider
import java.io.File

class AttachesAdapter(
    private val context: Context,
    private val onAttachClick: (noteRemoteId: String, Attach) -> Unit,
    private val onAttachLongClick: (noteRemoteId: String, Attach) -> Boolean
) : RecyclerView.Adapter<AttachViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * Set together with attaches in setNote, so any row that can be bound already has it; the
     * click lambdas capture it at bind time.
     */
    private lateinit var noteRemoteId: String

    private var attaches: List<Attach> = emptyList()

    private var selectedIds: Set<AttachId> = emptySet()

    var selectionMode = false

    fun setNote(noteRemoteId: String, attaches: List<Attach>) {
        this.noteRemoteId = noteRemoteId
        this.attaches = attaches
        notifyDataSetChanged()
    }

    fun setSelectedIds(selectedAttachIds: Collection<AttachId>) {
        // Copied into a new set, so later changes to the caller's collection don't change which
        // rows show as checked.
        selectedIds = selectedAttachIds.toSet()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = attaches.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachViewHolder =
        createItemHolder(parent, viewType)

    override fun onBindViewHolder(holder: AttachViewHolder, position: Int) {
        bindItemHolder(holder, position)
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): AttachViewHolder =
        AttachViewHolder(
            inflater.inflate(
                R.layout.notes_note_editor_attaches_list_item,
                parent,
                false
            )
        )

    fun bindItemHolder(holder: AttachViewHolder, position: Int) {
        val attach = attaches[position]

        // The preview path is built from the note's local id and the attach id; File is used only
        // to check whether the preview is on disk.
        val attachUrl = AttachUrlProvider.buildAttachUrl(attach.noteLocalId.value, attach.id.value)

        val previewFile = File(attachUrl)

        val imageView = holder.imageView
        val checkBox = holder.checkBox
        val overlayView = holder.overlayView

        // Outside selection mode the check box and overlay are hidden whatever selectedIds holds;
        // inside it, the overlay shows only on checked rows.
        if (selectionMode) {
            checkBox.visibility = View.VISIBLE
            val isChecked = selectedIds.contains(attach.id)
            checkBox.isChecked = isChecked
            overlayView.visibility = if (isChecked) View.VISIBLE else View.GONE
        } else {
            checkBox.visibility = View.GONE
            overlayView.visibility = View.GONE
        }

        // Listeners are set again on every bind because holders are recycled; the check box shares
        // the image's click callback, so tapping either one has the same effect.
        imageView.setOnClickListener { onAttachClick(noteRemoteId, attach) }
        checkBox.setOnClickListener { onAttachClick(noteRemoteId, attach) }
        imageView.setOnLongClickListener { onAttachLongClick(noteRemoteId, attach) }

        if (previewFile.exists()) {
            val options = RequestOptions().centerCrop()
                .placeholder(R.drawable.notes_ic_placeholder)
                .error(R.drawable.notes_ic_placeholder)
            Glide.with(context)
                .load(previewFile)
                .apply(options)
                .into(imageView)
        } else {
            // Clearing cancels any load still pending on this recycled view, so an older image
            // can't replace the placeholder afterwards.
            Glide.with(context).clear(imageView)
            imageView.setImageResource(R.drawable.notes_ic_placeholder)
        }
    }
}
