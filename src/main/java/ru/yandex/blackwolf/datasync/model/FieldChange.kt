/*
 * Describes one typed change to the field named field_id for serialization; value and both list
 * indices default to null.
 */
package ru.yandex.blackwolf.datasync.model

import kotlinx.serialization.Serializable
import ru.yandex.blackwolf.util.EnumSerializer

@Serializable
data class FieldChange(
    val change_type: Type,
    val field_id: String,
    val value: FieldValue? = null,
    val list_item: Int? = null,
    val list_item_dest: Int? = null
) {
    @Serializable(Type.FieldChangeTypeCompanion::class)
    enum class Type {
        SET, DELETE, LIST_ITEM_INSERT, LIST_ITEM_SET, LIST_ITEM_MOVE, LIST_ITEM_DELETE;

        /**
         * Maps a serialized name to a constant through valueOf, which throws for unknown names.
         */
        object FieldChangeTypeCompanion : EnumSerializer<Type>({ Type.valueOf(it) })
    }
}
