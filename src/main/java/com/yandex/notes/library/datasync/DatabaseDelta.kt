/*
 * Kotlinx-serialization model of the changes between two database revisions, decoded from JSON
 * whose snake_case keys are mapped to camelCase properties with SerialName. The data nests three
 * levels deep: a delta holds items, each item holds record changes, and each record change holds
 * field changes. Change types are kept as plain strings rather than as the nested enums.
 */
package com.yandex.notes.library.datasync

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DatabaseDelta(
    @SerialName("base_revision") val baseRevision: Int,
    val items: List<Item>,
    val total: Int,
    val limit: Int,
    val revision: Int
) {
    @Serializable
    data class Item(
        @SerialName("base_revision") val baseRevision: Long,
        val changes: List<Change>,
        val revision: Long
    ) {

        @Serializable
        data class Change(
            @SerialName("change_type") val changeType: String,
            @SerialName("collection_id") val collectionId: String,
            @SerialName("record_id") val recordId: String,
            val changes: List<Field>
        ) {
            enum class RecordChangeType {
                insert, update, set, delete
            }

            /**
             * listItem and value default to null, so a field change whose JSON lacks those keys
             * still decodes.
             */
            @Serializable
            data class Field(
                @SerialName("field_id") val fieldId: String,
                @SerialName("list_item") val listItem: Int? = null,
                @SerialName("change_type") val changeType: String,
                @SerialName("value") val value: Value? = null
            ) {
                enum class FieldChangeType {
                    set,
                    delete,
                    list_item_insert,
                    list_item_set,
                    list_item_move,
                    list_item_delete
                }

                companion object
            }

            companion object
        }

        companion object
    }

    companion object
}
