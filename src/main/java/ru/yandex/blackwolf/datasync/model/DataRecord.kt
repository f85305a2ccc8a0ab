/*
 * Serializable record whose field entries are served to readers as a FieldsProvider map.
 */
package ru.yandex.blackwolf.datasync.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DataRecord(
    val collection_id: String,
    val record_id: String,
    val revision: Long,
    val fields: List<Field>,
) : FieldsProvider {
    @Serializable
    data class Field(
        val field_id: String,
        val value: FieldValue
    )

    /**
     * Built once on the first getFields call and kept out of serialization; if field ids repeat,
     * associate keeps the last value.
     */
    @Transient
    private val fieldValues: Map<String, FieldValue> by lazy {
        fields.associate { Pair(it.field_id, it.value) }
    }

    override fun getFields(): Map<String, FieldValue> = fieldValues
}
