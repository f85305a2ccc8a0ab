/*
 * Confirms deleting a single note, passing its local id through a Bundle under the "DATA" key.
 */
package com.yandex.notes.library

import android.os.Bundle
import com.yandex.notes.library.database.LocalId

class NoteDeleteDialog: ConfirmationDialogFragment<LocalId>() {
    override val messageResId: Int
        get() = R.string.notes_delete_dialog_message

    override fun parseArgs(args: Bundle): LocalId {
        return parseNoteId(args)
    }

    fun parseNoteId(bundle: Bundle): LocalId {
        // Fails fast on a missing key, since getLong would otherwise quietly return 0.
        require(bundle.containsKey("DATA"))
        return LocalId(bundle.getLong("DATA"))
    }

    fun createArgs(
        localId: Long
    ): Bundle {
        val args = Bundle()
        args.putLong("DATA", localId)
        return args
    }
}
