/*
 * Wraps the JSON items array, decoding each entry as an Item.
 */
package com.yandex.notes.library.datasync

import kotlinx.serialization.Serializable

@Serializable
data class Records(
    val items: List<Item>,
)
