package com.yandex.notes.library.datasync

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key field_id maps to fieldId; value is decoded by the Value serializer.
 */
@Serializable
data class ItemField(
    @SerialName("field_id") val fieldId: String,
    val value: Value,
)
