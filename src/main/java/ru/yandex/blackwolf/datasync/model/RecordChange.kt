/*
 * Describes one change to a record in a collection, read from snake_case keys: the change type,
 * the collection and record ids, and the field changes. As a FieldsProvider it gives those changes
 * as a field-name-to-value map, built lazily on the first getFields call and reused afterwards.
 */
package ru.yandex.blackwolf.datasync.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Serializer
import ru.yandex.blackwolf.util.EnumSerializer

@Serializable
class RecordChange(
    @SerialName("change_type")
    @Serializable(with = Type.TypeSerializer::class)
    val changeType: Type,
    @SerialName("collection_id")
    val collectionId: String,
    @SerialName("record_id")
    val recordId: String,
    val changes: List<FieldChange>
) : FieldsProvider {

    @Suppress("EnumEntryName")
    enum class Type {
        INSERT,
        UPDATE,
        SET,
        DELETE;

        @Serializer(forClass = Type::class)
        object TypeSerializer : EnumSerializer<Type>(Type::valueOf)
    }

    companion object

    // Field name to value; a change without a value maps to the NULL value
    private val fieldValues: Map<String, FieldValue> by lazy {
        // A later change to the same field_id overwrites an earlier one, so the last in list order
        // wins; for example, a=1 then a=2 gives a=2. mutableMapOf keeps insertion order.
        with(mutableMapOf<String, FieldValue>()) {
            for (change: FieldChange in changes) {
                put(change.field_id, change.value ?: FieldValue.nullValue())
            }
            this
        }
    }

    /**
     * Each call returns the same cached map.
     */
    override fun getFields(): Map<String, FieldValue> = fieldValues

    /**
     * Equality and hashing use the raw changes list, not the derived map, so the same fields given
     * in a different order or with duplicates make the changes unequal.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
                || other is RecordChange && changeType == other.changeType && collectionId == other.collectionId
                && recordId == other.recordId && changes == other.changes
    }

    override fun hashCode(): Int {
        var result = changeType.hashCode()
        result = 31 * result + collectionId.hashCode()
        result = 31 * result + recordId.hashCode()
        result = 31 * result + changes.hashCode()
        return result
    }

    override fun toString(): String {
        return "RecordChange(change_type=$changeType, collection_id=$collectionId, record_id=$recordId, changes=$changes)"
    }
}
