/*
 * Builds the request body for creating a note from a stored Note plus separately supplied body
 * text. fromNote copies title and snippet, puts the body in content, turns the hidden and pinned
 * flags into Tag entries and formats mtime with IsoDateFormatter. ctime is never set here and
 * stays null.
 */
package com.yandex.notes.library.api

import com.yandex.notes.library.database.Note
import com.yandex.notes.library.entity.Tag
import com.yandex.pal.IsoDateFormatter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class CreateNoteJson(
        val title: String? = null,
        val snippet: String? = null,
        val content: String? = null,
        @SerialName("tags_with_meta")
        val tags: List<Tag>? = null,
        val ctime: String? = null,
        val mtime: String? = null,
) {
    companion object {
        fun fromNote(note: Note, body: String): CreateNoteJson {
            // The list stays empty when the note is neither hidden nor pinned, and it is still
            // sent as an empty list rather than null.
            val tags = mutableListOf<Tag>()
            // Tag id 0 marks a hidden note, tag id 2 a pinned one.
            if (note.isHidden) {
                tags.add(Tag(0L))
            }
            if (note.isPinned) {
                tags.add(Tag(2L))
            }
            return CreateNoteJson(
                    title = note.title,
                    snippet = note.snippet,
                    content = body,
                    tags = tags,
                    mtime = IsoDateFormatter.format(note.mtime)
            )
        }
    }
}
