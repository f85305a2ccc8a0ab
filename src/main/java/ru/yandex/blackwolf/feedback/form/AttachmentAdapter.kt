/*
 * Shows the attachment rows of a RecyclerView list. Each row is inflated from the attachment
 * layout and filled by AttachmentViewHolder. AttachmentDiffCallback decides which rows changed
 * when a new list is submitted, and the remove callback is handed to every holder.
 */
package ru.yandex.blackwolf.feedback.form

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ru.yandex.blackwolf.R

class AttachmentAdapter(
    private val inflater: LayoutInflater,
    private val onRemove: (UserProvidedFile) -> Unit
) : ListAdapter<AttachmentItem, AttachmentViewHolder>(AttachmentDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder =
        AttachmentViewHolder(inflater.inflate(R.layout.i_feedback_attach, parent, false), onRemove)

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) =
        holder.bind(getItem(position))
}
