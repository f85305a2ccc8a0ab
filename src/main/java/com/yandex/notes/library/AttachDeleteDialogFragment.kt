/*
 * A confirmation dialog for deleting attachments. toBundle writes the ids as a string array under
 * "DATA", and parseArgs reads that array back.
 */
package com.yandex.notes.library

import android.os.Bundle
import com.yandex.notes.library.database.AttachId

class AttachDeleteDialogFragment : ConfirmationDialogFragment<Collection<AttachId>>() {

    override val messageResId get() = R.string.notes_attach_delete_dialog_message

    override fun parseArgs(bundle: Bundle): Collection<AttachId> {
        // requireNotNull throws IllegalArgumentException when the bundle has no "DATA" array, for
        // example one not built by toBundle.
        return requireNotNull(bundle.getStringArray("DATA")).map {
            AttachId(it)
        }
    }

    fun toBundle(t: Collection<AttachId>): Bundle {
        return Bundle().apply {
            putStringArray("DATA", t.map { it.value }.toTypedArray())
        }
    }

}
