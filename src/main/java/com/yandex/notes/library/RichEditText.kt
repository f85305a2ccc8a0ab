/*
 * An edit text capped at 50,000 characters that shows a toast and logs an analytics event when
 * input is cut off. Web URLs are linkified, and a zero-width space is kept in the text. Across the
 * three TextWatcher callbacks each edit is taken apart: beforeTextChanged records the removed
 * text, onTextChanged the inserted text, and afterTextChanged passes both to editorCallbacks.
 * Selection changes are pulled back in front of the end and also reported.
 */
package com.yandex.notes.library

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import com.yandex.notes.library.editor.MaxLengthFilter
import textlinks.movement.method.ClickableMovementMethod

internal class RichEditText @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyle), TextWatcher {
    companion object {
        private const val MAX_TEXT_LENGTH = 50_000
    }

    init {
        // When MaxLengthFilter cuts input at the limit, its listener calls notifyTextOverflow.
        filters = arrayOf<InputFilter>(MaxLengthFilter(MAX_TEXT_LENGTH, object : MaxLengthFilter.OnFilteredListener {
            override fun onFiltered() {
                notifyTextOverflow()
            }
        }))

        addTextChangedListener(this)

        // This movement method lets the links added by Linkify be tapped.
        movementMethod = ClickableMovementMethod.getInstance()
    }

    fun notifyTextOverflow() {
        Toast.makeText(context, R.string.notes_toast_text_overflow, Toast.LENGTH_SHORT).show()

        ComponentLocator.locate()
                .analytics()
                .log("error/note_symbols_limit")
    }

    var navigationListener: NotesManager.Callback? = null
    var editorCallbacks: NotesManager.ItemListener? = null

    private var previousText: String? = null
    private var currentText: String? = null
    /**
     * This stays -1 until the first edit.
     */
    private var lastChangeStart: Int = -1

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        previousText = null
        lastChangeStart = start

        if (text == null || text.isEmpty() || count <= 0) {
            return
        }
        // For example, replacing "b" in "abc" (start 1, count 1) records "b". A pure insertion has
        // count 0 and leaves this null.
        previousText = text.subSequence(start, count + start).toString()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        currentText = null

        if (text == null || text.isEmpty() || count <= 0) {
            return
        }

        // For example, typing "x" at the end of "abc" gives start 3 and count 1, so this records
        // "x".
        currentText = text.subSequence(start, count + start).toString()

        if (currentText!!.contains('\u200B')) {
            println("!")
        }
    }

    override fun afterTextChanged(text: Editable) {
        // Edits whose removed or inserted text is exactly the marker, such as the append below,
        // are not forwarded.
        if (previousText != "\u200B" && currentText != "\u200B") {
            editorCallbacks?.onItemChanged(lastChangeStart, previousText, currentText)
        }

        // Every edit rescans the whole text for URLs.
        Linkify.addLinks(text, Linkify.WEB_URLS)

        // The text always ends with a zero-width space marker
        val hasWhiteSpaceSymbols = getText()?.contains('\u200B') ?: false

        if (!hasWhiteSpaceSymbols) {
            // The selection is captured before appending and restored after it, so the marker does
            // not shift the cursor.
            val selectionStart = selectionStart
            val selectionEnd = selectionEnd

            // This append runs the watcher callbacks again. The inserted text is just the marker,
            // so it is not reported, and since the marker is now present, nothing more is
            // appended.
            append("\u200B")

            if (selectionStart != selectionEnd) {
                setSelection(selectionStart, selectionEnd)
            } else {
                setSelection(selectionStart)
            }
        }
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP)
            navigationListener?.run()

        return super.onKeyPreIme(keyCode, event)
    }

    /**
     * For example, with length 5, a tap at 5 is moved to 4. The setSelection call re-enters here
     * with 4 and stops there. The length > 0 check keeps an empty text from giving -1.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        var selectionStart = selStart
        var selectionEnd = selEnd
        val length = getText()?.length

        // Keep the selection in front of the trailing marker
        val isAtEndStart = length != null && selectionStart == length && length > 0
        val isAtEndLast = length != null && selectionEnd == length && length > 0

        if (isAtEndStart) {
            selectionStart -= 1

        }

        if (isAtEndLast) {
            selectionEnd -= 1
        }

        if (isAtEndStart || isAtEndLast) {
            setSelection(selectionStart, selectionEnd)
        }

        super.onSelectionChanged(selectionStart, selectionEnd)

        // The callback receives the adjusted positions, not the raw ones.
        editorCallbacks?.onItemMoved(selectionStart, selectionEnd)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        return super.onTextContextMenuItem(id)
    }
}
