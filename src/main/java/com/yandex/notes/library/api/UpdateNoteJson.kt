/*
 * Builds the request body for updating an existing note from a stored Note. It sends tag changes
 * instead of a full tag list: each of the two flag tags goes into exactly one of addTags or
 * removeTags, so one update can both set and clear the flags. Title, snippet and the formatted
 * mtime come from the note.
 */
package com.yandex.notes.library.api

import com.yandex.notes.library.database.Note
import com.yandex.pal.IsoDateFormatter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class UpdateNoteJson(
        val title: String? = null,
        val snippet: String? = null,
        val content: String? = null,
        @SerialName("add_tags")
        val addTags: List<Long> = emptyList(),
        @SerialName("remove_tags")
        val removeTags: List<Long> = emptyList(),
        val mtime: String? = null,
) {
    companion object {
        /**
         * body may be null and is passed into content unchanged.
         */
        fun fromNote(note: Note, body: String?): UpdateNoteJson {
            val addTags = mutableListOf<Long>()
            val removeTags = mutableListOf<Long>()
            // Tag id 0 marks a hidden note, tag id 2 a pinned one.
            if (note.isHidden) {
                addTags.add(0L)
            } else {
                removeTags.add(0L)
            }
            if (note.isPinned) {
                addTags.add(2L)
            } else {
                removeTags.add(2L)
            }
            return UpdateNoteJson(
                    title = note.title,
                    snippet = note.snippet,
                    content = body,
                    addTags = addTags,
                    removeTags = removeTags,
                    mtime = IsoDateFormatter.format(note.mtime)
            )
        }
    }
}
