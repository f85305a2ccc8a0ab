/*
 * Holds the display fields for one note, built from a database Note by fromNote, and derives list
 * titles from the first two lines of the snippet. titleOrDefault and getDisplayTitle choose
 * between the title and those lines.
 */
package com.yandex.notes.library

import com.yandex.notes.library.database.AttachId
import com.yandex.notes.library.database.AttachList
import com.yandex.notes.library.database.LocalId
import com.yandex.notes.library.database.Modified
import com.yandex.notes.library.database.Note

data class NoteViewModel(
    val id: String?,
    val localId: Long,
    val title: String,
    val snippet: String,
    val attaches: AttachList,
    val attachId: AttachId,
    val isPinned: Boolean,
    val isModified: Boolean,
    val mtime: Long
) {
    companion object {
        /**
         * isModified is true for every modified state other than NONE.
         */
        fun fromNote(note: Note) =
            NoteViewModel(
                note.remoteId,
                note.localId.value,
                note.title,
                note.snippet,
                note.attaches,
                note.attachId,
                note.isPinned,
                note.modified != Modified.NONE,
                note.mtime
            )

        /**
         * Returns the first two non-blank lines; e.g. "\n a\n\n b\nc" gives (" a", " b"), and a
         * missing line becomes an empty string.
         */
        fun splitFirstTwoLines(text: String): Pair<String, String> {
            var line1: String? = null
            var line2: String? = null
            for (line in text.lineSequence()) {
                if (!line.isBlank()) {
                    if (line1 == null) {
                        line1 = line
                    } else {
                        line2 = line
                        break
                    }
                }
            }
            return Pair(line1 ?: "", line2 ?: "")
        }
    }

    /**
     * Unlike splitFirstTwoLines, these take raw lines with blank ones included, so a snippet
     * starting with an empty line has an empty firstLine.
     */
    private val firstLine: String = snippet.lines().getOrNull(0) ?: ""

    private val secondLine: String = snippet.lines().getOrNull(1) ?: ""

    /**
     * A blank title falls back to the snippet's first line, then to emptyTitle.
     */
    fun titleOrDefault(emptyTitle: String): String =
        if (title.isBlank()) {
            if (firstLine.isEmpty()) {
                emptyTitle
            } else {
                firstLine
            }
        } else {
            title
        }

    /**
     * Without a title, titleOrDefault already shows the first line, so the second line is used
     * here instead.
     */
    fun getDisplayTitle(): String =
        if (title.isNotBlank()) {
            firstLine
        } else {
            secondLine
        }
}
