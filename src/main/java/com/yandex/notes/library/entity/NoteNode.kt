/*
 * Describes a nested node tree that can serialize itself to JSON.
 */
package com.yandex.notes.library.entity

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class NoteNode(
    val attributes: List<PrimitiveStyle>? = null,
    val name: String? = null,
    val children: List<NoteNode> = emptyList(),
    val data: String? = null
) {
    /**
     * Fields left at their defaults, such as null data or empty children, are omitted from the
     * output.
     */
    fun toJson(): String = Json { encodeDefaults = false }.run { encodeToString(serializer(), this@NoteNode) }
}
