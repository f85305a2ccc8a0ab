/*
 * Binds one NoteViewModel into a note list row. bind sets the title, the pin and modified icons, a
 * date-prefixed status line and the selection checkbox. It then picks the preview: a Glide load of
 * the note's attach file when attachId is set, a static placeholder when the note has attaches but
 * no attachId, and otherwise the preview is hidden. The empty-title text and the date color are
 * resolved once per holder from the context.
 */
package com.yandex.notes.library

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yandex.notes.library.util.AttachUrlProvider
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.notes_note_item.*
import java.io.File

class NoteViewHolder(
    private val context: Context,
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val emptyTitle =
        context.getString(R.string.notes_note_empty_title)
    private val dateColor =
        ContextCompat.getColor(
            context,
            R.color.notes_note_snippet_date
        )

    /**
     * Builds "<date> <snippet>" and colors only the date; e.g. a 5-character date colors indices 0
     * until 5, leaving the space and the snippet uncolored.
     */
    private fun buildDateLine(
        noteViewModel: NoteViewModel,
        snippet: String): SpannableStringBuilder {
        val date = DateFormatter.formatDate(noteViewModel.mtime)
        return SpannableStringBuilder()
            .append(date)
            .append(' ')
            .append(snippet)
            .apply {
                setSpan(
                    ForegroundColorSpan(dateColor),
                    0,
                    date.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
    }

    fun bind(
        noteViewModel: NoteViewModel,
        hasHeader: Boolean,
        isSelected: Boolean) {
        notes_file_name.text = noteViewModel.titleOrDefault(emptyTitle)
        notes_tag_icon.isVisible = noteViewModel.isPinned
        notes_modified_icon.isVisible = noteViewModel.isModified
        // The second part is getDisplayTitle, a snippet line chosen by whether the note has a
        // title.
        notes_file_status.text =
            buildDateLine(noteViewModel, noteViewModel.getDisplayTitle())
        with(notes_item_checkbox) {
            // The checkbox shows only when hasHeader is true, but isChecked is still set so a
            // recycled row does not keep an earlier state.
            isVisible = hasHeader
            isChecked = isSelected
        }
        val attachId = noteViewModel.attachId.value
        with(notes_preview) {
            // Branch order matters: a non-empty attachId wins over the attach list, and with
            // neither the preview is hidden.
            when {
                attachId.isNotEmpty() -> {
                    // Loads the attach from the local path given by AttachUrlProvider,
                    // center-cropped, showing the placeholder while loading and on error.
                    Glide.with(this@NoteViewHolder.context)
                        .load(
                            File(AttachUrlProvider.buildAttachUrl(
                                noteViewModel.localId, attachId
                            ))
                        )
                        .apply(
                            RequestOptions()
                                .centerCrop()
                                .placeholder(R.drawable.notes_ic_placeholder)
                                .error(R.drawable.notes_ic_placeholder)
                        )
                        .into(this)
                    isVisible = true
                }
                noteViewModel.attaches.value.isNotEmpty() -> {
                    // Clearing the pending Glide request keeps an earlier load for a recycled row
                    // from replacing the placeholder.
                    Glide.with(this@NoteViewHolder.context).clear(this)
                    setImageResource(R.drawable.notes_ic_placeholder)
                    isVisible = true
                }
                else -> isVisible = false
            }
        }
    }
}
