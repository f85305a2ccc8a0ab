/*
 * Checks where text typed with a style lands when the styled range crosses the line break between
 * two paragraphs.
 */
package com.yandex.notes.library.text

import com.yandex.notes.library.text.ContentData.Paragraph
import com.yandex.notes.library.text.ContentData.Style
import org.junit.Assert.assertEquals
import org.junit.Test

class ContentDataTest {

    @Test
    fun boldTypedWhereABoldSelectionMeetsALineBreakIsInserted() {
        // Plain text is "ab\ncd", so the break sits at offset 2 and c at offset 3.
        val text = ContentData(listOf(Paragraph("ab", emptyList(), false), Paragraph("cd", emptyList(), false)))
        val bold = Style(bold = true)

        // Bold on 1..3 covers "b\n"; inserting at 3 puts x at the start of the second paragraph.
        assertEquals("ab\nxcd", text.applyStyle(1, 3, bold).insertText(3, "x", bold).toPlainText())
        // Bold on 2..4 covers "\nc"; inserting at 2 puts x at the end of the first paragraph.
        assertEquals("abx\ncd", text.applyStyle(2, 4, bold).insertText(2, "x", bold).toPlainText())
    }
}
