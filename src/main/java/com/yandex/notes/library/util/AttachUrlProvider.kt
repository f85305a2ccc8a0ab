/*
 * Builds an attachment's storage path from "notes", the note's id as decimal text, and the
 * attachment id.
 */
package com.yandex.notes.library.util

import com.yandex.pal.FileStorage

object AttachUrlProvider {
    fun buildAttachUrl(localId: Long, attachId: String): String =
        FileStorage.getPath("notes", "$localId", attachId)
}
