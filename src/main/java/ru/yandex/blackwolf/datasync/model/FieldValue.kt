/*
 * Holds one tagged field value, where type tells which nullable slot carries the payload and the
 * Factory helpers build values with only that slot set. A LIST value nests further FieldValue
 * items, so equality and hashing recurse through the list. Type goes through Type.TypeSerializer,
 * while the payload slots serialize under their property names.
 */
package ru.yandex.blackwolf.datasync.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.Serializer
import ru.yandex.blackwolf.util.EnumSerializer

@Serializable
class FieldValue(
    @Serializable(with = Type.TypeSerializer::class)
    val type: Type,
    val string: String? = null,
    val integer: Long? = null,
    val double: Double? = null,
    val datetime: String? = null,
    val list: List<FieldValue>? = null
) {

    @Suppress("PropertyName")
    enum class Type {
        NULL,
        STRING,
        INTEGER,
        DOUBLE,
        DATETIME,
        LIST;

        @Serializer(forClass = Type::class)
        object TypeSerializer : EnumSerializer<Type>(Type::valueOf)
    }

    /**
     * Compares the type and all five payload slots, and a LIST compares its elements in order
     * through this same method.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
                || other is FieldValue && type == other.type && string == other.string && integer == other.integer
                && double == other.double && datetime == other.datetime && list == other.list
    }

    /**
     * Combines the fields in the same order as equals, with multiplier 31 and 0 for a null slot;
     * for example, nullValue() hashes to type.hashCode() times 31 to the fifth power, wrapping on
     * Int overflow.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (string?.hashCode() ?: 0)
        result = 31 * result + (integer?.hashCode() ?: 0)
        result = 31 * result + (double?.hashCode() ?: 0)
        result = 31 * result + (datetime?.hashCode() ?: 0)
        result = 31 * result + (list?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FieldValue(type=$type, string=$string, integer=$integer, double=$double, datetime=$datetime, list=$list)"
    }

    companion object Factory {

        /**
         * A NULL value has every payload slot null, and RecordChange uses it for a change without
         * a value.
         */
        fun nullValue() = FieldValue(Type.NULL)

        fun integerValue(value: Long) = FieldValue(
            type = Type.INTEGER,
            integer = value
        )

        fun stringValue(value: String) = FieldValue(
            type = Type.STRING,
            string = value
        )

        fun listValue(value: List<FieldValue>) = FieldValue(
            type = Type.LIST,
            list = value
        )

        fun datetimeValue(value: String) = FieldValue(
            type = Type.DATETIME,
            datetime = value
        )
    }
}
