/*
 * Applies a note Style as one span: bold and italic become the StyleSpan typeface style, and
 * underline and strike are set on the paint.
 */
package com.yandex.notes.library

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.StyleSpan
import com.yandex.notes.library.text.ContentData.Style

internal class ComboSpan(
        private val style: Style
) : StyleSpan(spanFlags(style)) {
    companion object {
        /**
         * For example, bold with italic gives BOLD_ITALIC, only bold gives BOLD, and neither gives
         * NORMAL.
         */
        fun spanFlags(style: Style): Int {
            return if (style.bold && style.italic)
                Typeface.BOLD_ITALIC
            else if (style.bold)
                Typeface.BOLD
            else if (style.italic)
                Typeface.ITALIC
            else
                Typeface.NORMAL
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = style.underline
        ds.isStrikeThruText = style.strike

        // The underline and strike flags are set first, then super applies the typeface style to
        // the same paint.
        super.updateDrawState(ds)
    }
}
