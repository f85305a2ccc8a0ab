/*
 * Gives attachment ids their own type, wrapping a plain String.
 */
package com.yandex.notes.library.database

@JvmInline
value class AttachId(val value: String)
