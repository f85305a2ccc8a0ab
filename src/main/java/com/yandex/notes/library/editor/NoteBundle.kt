/*
 * Reads a note's LocalId from a Bundle, throwing IllegalArgumentException when the bundle or its
 * extra_local_id key is missing.
 */
package com.yandex.notes.library.editor

import android.os.Bundle
import com.yandex.notes.library.database.LocalId

fun LocalId.Companion.readFromBundle(bundle: Bundle?): LocalId {
    requireNotNull(bundle)
    require(bundle.containsKey("extra_local_id"))
    return LocalId(bundle.getLong("extra_local_id"))
}
