/*
 * Drives the note editor screen by loading stored content into a ContentEditor buffer, mirroring
 * text edits and style choices into that buffer, and pushing the resulting spans to the view.
 * loadNote must run first: it registers observers for the note's content and its attachments.
 * Edits set isDirty, and saveNote writes the buffer's title, body and JSON only when isDirty and
 * isContentLoaded are both true. Attachment selection lives in selectedAttachIds, which is trimmed
 * whenever the attachment list changes and is shown in the view by updateSelectionMenu.
 */
package com.yandex.notes.library.editor

import com.yandex.notes.library.BasePresenter
import com.yandex.notes.library.ComponentLocator
import com.yandex.notes.library.NoteViewModel
import com.yandex.notes.library.NotesManager
import com.yandex.notes.library.NotesRepository
import com.yandex.notes.library.api.ContentJson
import com.yandex.notes.library.database.Attach
import com.yandex.notes.library.database.AttachId
import com.yandex.notes.library.database.FileStatus
import com.yandex.notes.library.database.LocalId
import com.yandex.notes.library.text.ContentData.Style
import com.yandex.notes.library.text.ContentEditor
import com.yandex.pal.BackgroundTasks
import com.yandex.pal.DebugLog
import com.yandex.pal.Logger
import kotlinx.serialization.json.Json

class EditorPresenter(
    view: NotesManager,
    private val noteLocalId: Long,
    private val notesStorage: NotesRepository,
    private var isEditable: Boolean,
    private var isShared: Boolean
) : BasePresenter<NotesManager, Any?>(view), NotesManager.ItemListener {

    private val analytics: Logger = ComponentLocator.locate().analytics()

    /**
     * isDirty marks unsaved edits, and isContentLoaded holds off saving until the content observer
     * has filled the buffer.
     */
    private var isDirty = false
    private var isContentLoaded = false
    private var attachCount = 0

    private val textBuffer = ContentEditor()
    private var currentStyle = Style.plain
    /**
     * Style held back for the next cursor move after a bare newline is typed, so the new paragraph
     * keeps the previous style instead of taking the style found at the cursor.
     */
    private var pendingStyle = Style.plain
    /**
     * Cursor or selection reported by onItemMoved; equal ends mean a bare cursor.
     */
    private var selectionRange = 0..0
    /**
     * Insertion-ordered set of checked attachments; while it is non-empty, clicks toggle selection
     * instead of opening an attachment.
     */
    private val selectedAttachIds = linkedSetOf<AttachId>()

    fun loadNote() {
        isContentLoaded = false
        // Throws IllegalArgumentException if the note is not in storage; its title, pin state and
        // remote id are captured for both observers below.
        val note = requireNotNull(notesStorage.getNote(noteLocalId))
        notesStorage.observeNote(noteLocalId) { content ->
            requireNotNull(content)

            val body = content.body
            if (body != null) {
                // When parsing fails, isContentLoaded stays false, so saveNote keeps skipping.
                val result = parseNote(body)
                if (result) {
                    // Notes longer than 50000 characters are cropped
                    if (textBuffer.text.length > 50000) {
                        // For example, a 50012-character text keeps characters 0 to 49999.
                        textBuffer.deleteFrom(50000)
                        value.redo()
                    }
                    value.apply {
                        setContent(note.title)
                        setBody(textBuffer.text)
                        applyChanges(textBuffer.spans)
                        addBundleReceiver(this@EditorPresenter)
                        setPinned(note.isPinned)
                    }
                    if (isShared && isEditable) {
                        value.clearAll()
                    }
                    isEditable = false
                    isContentLoaded = true
                    // The buffer now matches stored content, so it starts with no unsaved edits.
                    isDirty = false

                    notesStorage.deleteNote(noteLocalId)
                } else {
                    value.hideKeyboard()
                    value.save()
                }
            } else {
                value.showKeyboard()
                value.save()
                notesStorage.clearCache()
            }
        }
        notesStorage.observeFiles(noteLocalId) { attaches ->
            val actualAttaches = attaches.filter { it.fileStatus != FileStatus.WAITING_DELETE }
            attachCount = actualAttaches.size
            value.insertAttachments(note.remoteId, actualAttaches)
            // Drops selections whose attachment is gone: selected {a, b} with list [a, c] leaves
            // {a}, and the menu then shows 1.
            selectedAttachIds.retainAll(actualAttaches.map { it.id })
            updateSelectionMenu()
        }
    }

    override fun onItemMoved(start: Int, end: Int) {
        // Right after a newline the pending style is adopted once; otherwise the style is read
        // from the buffer over the new range.
        selectionRange = start..end

        if (pendingStyle != Style.plain) {
            currentStyle = pendingStyle
            pendingStyle = Style.plain
        } else {
            currentStyle = textBuffer.styleAt(selectionRange)
        }

        value.apply {
            applyStyle(currentStyle)
        }
    }

    override fun onItemChanged(start: Int, before: String?, after: String?) {
        val isNewParagraph = after == "\n"
        // Read before replaceText, so the check sees the buffer as it was before this edit.
        val hasEmptySpan = textBuffer.hasEmptySpanAt(start)
        isDirty = true

        // Inserted text takes the current style with the bullet flag cleared.
        textBuffer.replaceText(start, before, after, currentStyle.copy(bullet = false))

        // An edit with at most one line break applies spans at once: "a\nb" has two lines and
        // applies now, while "a\nb\nc" is posted to BackgroundTasks; a null after counts as zero
        // lines.
        if (after?.lines().orEmpty().count() <= 2) {
            value.applyChanges(textBuffer.spans)
        } else {
            BackgroundTasks.post {
                value.applyChanges(textBuffer.spans)
            }
        }

        // Only a bare newline insertion carries the current style forward; any other edit resets
        // the pending style.
        pendingStyle = if (before.isNullOrEmpty() && after == "\n") {
            currentStyle
        } else {
            Style.plain
        }

        // When Enter is typed where the buffer had an empty span, the flag at start is cleared and
        // the view is refreshed again.
        if (isNewParagraph && hasEmptySpan) {
            textBuffer.applyFlag(start, start, false)
            value.setSortOrder(start)
            value.applyChanges(textBuffer.spans)
        }
    }

    fun deleteNote(localId: LocalId) {
        notesStorage.deleteNotes(listOf(localId))
        value.save()

        analytics.log("editor/delete_ok")
    }

    fun applyStyle(style: Style) {
        // Stored even without a selection, so text typed at the cursor picks it up through
        // onItemChanged.
        currentStyle = style

        if (selectionRange.first == selectionRange.last) {
            // nothing to apply
            return
        }

        textBuffer.applyStyle(
            selectionRange.first,
            selectionRange.last,
            style.copy(bullet = false)
        )
        isDirty = true
        value.applyChanges(textBuffer.spans)
    }

    fun attachFile(path: String) {
        notesStorage.saveTitle(noteLocalId, path)

        ComponentLocator.locate().analytics().log("editor/note_attach")
    }

    fun onAttachClick(noteRemoteId: String, attach: Attach) {
        if (selectedAttachIds.isNotEmpty()) {
            toggleAttachSelection(attach.id)
        } else {
            value.insertAttachment(noteRemoteId, attach)
        }
    }

    fun deleteAttaches(selectedAttachIds: Collection<AttachId>) {
        notesStorage.addFiles(noteLocalId, selectedAttachIds)
        value.discard()

        analytics.logWithIndex("editor/delete_ok", selectedAttachIds.size)
    }

    fun setStyleFlag(flag: Boolean) {
        currentStyle = currentStyle.copy(bullet = flag)
        textBuffer.applyFlag(selectionRange.first, selectionRange.last, flag)
        isDirty = true
        value.applyChanges(textBuffer.spans)
    }

    fun onPause() {
        notesStorage.deleteNote(noteLocalId)
        notesStorage.markDeleted(noteLocalId)

        // Saves while the buffer still holds the edits, before the cache is cleared and the view
        // stops sending bundles.
        saveNote()
        notesStorage.clearCache()
        value.addBundleReceiver(null)
    }

    fun onAttachLongClick(noteRemoteId: String, attach: Attach): Boolean {
        toggleAttachSelection(attach.id)
        // Returning true consumes the long press, so no regular click follows it.
        return true
    }

    fun shareSelectedAttaches() {
        value.addFiles(selectedAttachIds)
        analytics.log("editor/delete")
    }

    fun shareAttach() {
        value.openNote(noteLocalId)
        analytics.log("editor/delete")
    }

    fun selectAllAttaches() {
        notesStorage.deleteNotesOrFiles(listOf(LocalId(noteLocalId)), true)
        value.setPinned(true)
    }

    fun deselectAllAttaches() {
        notesStorage.deleteNotesOrFiles(listOf(LocalId(noteLocalId)), false)
        value.setPinned(false)
    }

    fun onDeleteCancelled() {
        analytics.log("editor/delete_cancel")
    }

    fun onDeleteDismissed() {
        analytics.log("editor/delete_cancel")
    }

    fun onEditorClick() {
        value.setEditable(true)
        toggleEditorLock(true)

        analytics.log("editor/editor_click")
    }

    fun onTitleClick() {
        value.setEditable(false)
        toggleEditorLock(true)

        analytics.log("editor/title_click")
    }

    fun onEditorFocusLost() {
        toggleEditorLock(false)
        value.setEditable(false)
    }

    fun onTitleFocusLost() {
        toggleEditorLock(false)
        value.setEditable(false)
    }

    fun showSoftKeyboard() {
        value.save()
    }

    fun markDirty() {
        isDirty = true
    }

    fun checkAttachLimit() {
        // A note holds at most 40 attaches
        if (attachCount < 40) {
            value.undo()
        } else {
            value.removeAt(40)
        }
    }

    fun saveNote() {
        DebugLog.log("Trying to save note...")
        // Skips when nothing changed or when content never loaded, so a buffer that was never
        // filled from storage isn't written back.
        if (isDirty && isContentLoaded) {
            val spannedContent = value.content
            // The buffer text is split into a title and a body, then joined with a newline for
            // storage alongside the buffer's JSON.
            val (title, body) = NoteViewModel.splitFirstTwoLines(textBuffer.text)

            notesStorage.addNote(noteLocalId, spannedContent, "$title\n$body", textBuffer.toJson())
            isDirty = false
            DebugLog.log("Note saved!")
        } else {
            DebugLog.log("Note save skipped!")
        }
    }

    fun clearSelection() {
        selectedAttachIds.clear()
    }

    /**
     * Runs after every selection toggle and every attachment refresh; the menu state depends on
     * whether anything is selected, and the view shows the selected count.
     */
    private fun updateSelectionMenu() {
        if (selectedAttachIds.isEmpty()) {
            value.discard()
        } else {
            value.delete()
        }
        value.removeFiles(selectedAttachIds)
        value.setText(selectedAttachIds.size.toString())
    }

    /**
     * Losing focus saves the note; gaining focus only updates the view.
     */
    private fun toggleEditorLock(focused: Boolean) {
        value.setChecked(focused)
        if (!focused) {
            saveNote()
        }
    }

    private fun parseNote(body: String): Boolean {
        try {
            val parsed = Json.decodeFromString(ContentJson.serializer(), body)
            // Content with neither data nor children is loaded as one empty paragraph, so an empty
            // note still gives a paragraph to type in.
            if(parsed.data == null && parsed.children.isEmpty()) {
                textBuffer.load(parsed.copy(children = listOf(ContentJson(name = "paragraph"))))
            } else {
                textBuffer.load(parsed)
            }

            return true
        } catch(e: IllegalArgumentException) {
            DebugLog.logError("EditorPresenter", e)
            analytics.log("error/unsupported_note_format")
            return false
        }
    }

    private fun toggleAttachSelection(attachId: AttachId) {
        // add returns false when the id is already present, so calling this twice with the same id
        // selects it and then deselects it.
        if (!selectedAttachIds.add(attachId)) {
            selectedAttachIds.remove(attachId)
        }
        updateSelectionMenu()
    }

    companion object
}
