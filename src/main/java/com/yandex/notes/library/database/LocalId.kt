/*
 * Typed wrapper over a note's Long local id; the empty companion lets extensions be declared on
 * LocalId.
 */
package com.yandex.notes.library.database

@JvmInline
value class LocalId(val value: Long) {
    companion object
}
