/*
 * Holds one record decoded from JSON with kotlinx.serialization: its record and collection ids,
 * field list and revision number.
 */
package com.yandex.notes.library.datasync

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Item(
    @SerialName("record_id") val recordId: String,
    @SerialName("collection_id") val collectionId: String,
    val fields: List<ItemField>,
    val revision: Long,
)
