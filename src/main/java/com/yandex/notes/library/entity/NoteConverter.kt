/*
 * Builds a local Note from a synced Item, finding each field by its fieldId. List-valued fields
 * become tag numbers and attachment id strings. The results fill Note.Impl by position, with
 * LocalId(-1), Modified.NONE and an empty AttachId set here rather than taken from the item.
 */
package com.yandex.notes.library.entity

import com.yandex.notes.library.database.AttachId
import com.yandex.notes.library.database.AttachList
import com.yandex.notes.library.database.LocalId
import com.yandex.notes.library.database.Modified
import com.yandex.notes.library.database.Note
import com.yandex.notes.library.datasync.Item
import com.yandex.pal.IsoDateFormatter

fun Item.toNote(): Note {
    fun Item.getField(field: String) = fields.find { it.fieldId == field }?.value
    fun Item.getListFieldValue(field: String) = fields.find { it.fieldId == field }?.value?.list ?: emptyList()
    // Each tag is itself a list, and its first integer becomes the tag number; for example
    // [[integer 2]] gives [2]. Tags with no integer are dropped.
    fun Item.getTags() =
        getListFieldValue("tags")
            .filter { it.type == "list" }
            .mapNotNull { it.list }
            .mapNotNull { list -> list.find { it.type == "integer" }?.integer }
    fun Item.getAttaches() =
        getListFieldValue("attach_resource_ids")
            .filter { it.type == "string" }
            .mapNotNull { it.string }
    val tags = getTags()
    val attaches = getAttaches()
    // A missing title or mtime makes requireNotNull throw IllegalArgumentException. A missing
    // snippet becomes "" and a missing content_revision becomes -1.
    return Note.Impl(
        LocalId(-1),
        recordId,
        requireNotNull(getField("title")?.string),
        getField("snippet")?.string ?: "",
        AttachList(attaches),
        IsoDateFormatter.parse(requireNotNull(getField("mtime")?.datetime)),
        getField("content_revision")?.integer ?: -1L,
        tags.contains(2),
        tags.contains(0) || tags.contains(1),
        Modified.NONE,
        AttachId("")
    )
}
