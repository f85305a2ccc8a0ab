/*
 * Caps the total length of an edited text, trimming inserted text to fit and calling the listener
 * whenever input is cut or refused.
 */
package com.yandex.notes.library.editor

import android.text.InputFilter
import android.text.Spanned

class MaxLengthFilter(private val maxLength: Int, private val onFiltered: OnFilteredListener) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Room left once the replaced range is removed: with maxLength 10, a 9-character text and
        // one replaced character, keep is 10 - (9 - 1) = 2.
        val keep = maxLength - (dest.length - (dend - dstart))

        when {
            keep <= 0 -> {
                onFiltered.onFiltered()
                return ""
            }
            // Returning null tells InputFilter to accept the source unchanged.
            keep >= end - start -> return null
            else -> {
                if (Character.isHighSurrogate(source[start + keep - 1])) {
                    // don't let multicharacter unicode symbols be cut in half
                    if (start + keep - 1 == start) {
                        onFiltered.onFiltered()
                        return ""
                    } else {
                        onFiltered.onFiltered()
                        return source.subSequence(start, start + keep - 1)
                    }
                }

                onFiltered.onFiltered()
                return source.subSequence(start, start + keep)
            }
        }
    }

    interface OnFilteredListener {
        fun onFiltered()
    }
}
