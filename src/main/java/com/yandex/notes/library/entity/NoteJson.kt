/*
 * A serializable pair of a note id and its content revision.
 */
package com.yandex.notes.library.entity

import kotlinx.serialization.Serializable

@Serializable
data class NoteJson(
    val id: String,
    val content_revision: Long
)
