/*
 * Reads the notes conflict pattern string from the given context's resources.
 */
package com.yandex.pal

import android.content.Context
import com.yandex.notes.library.R

class ConflictPatternProvider(
    private val context: Context
) {

    fun getConflictPattern(): String {
        return context.resources.getString(R.string.notes_conflict_pattern)
    }
}
