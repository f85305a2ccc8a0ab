/*
 * Confirms deleting several notes, carrying their local ids as a long array under the "DATA" key
 * of the arguments Bundle.
 */
package com.yandex.notes.library

import android.os.Bundle
import com.yandex.notes.library.database.LocalId

class NotesDeleteDialog: ConfirmationDialogFragment<Collection<LocalId>>() {
    override val messageResId: Int
        get() = R.string.notes_delete_dialog_message

    override fun parseArgs(args: Bundle): Collection<LocalId> {
        return parseNoteIds(args)
    }

    fun parseNoteIds(bundle: Bundle): Collection<LocalId> {
        // requireNotNull throws IllegalArgumentException when the array is absent, while an empty
        // array gives an empty collection.
        return requireNotNull(bundle.getLongArray("DATA")).map(::LocalId)
    }

    fun createArgs(
        localIds: Collection<LocalId>
    ): Bundle {
        val args = Bundle()
        // The ids are stored in the collection's iteration order.
        args.putLongArray("DATA", localIds.map(LocalId::value).toLongArray())
        return args
    }
}
