/*
 * Maps one named field of a record to a Kotlin type T: read looks the name up in a FieldsProvider
 * and unwraps the FieldValue through an accessor, and toPair wraps a T back into a
 * name-to-FieldValue pair. Companion factories pair a FieldValue getter with a FieldValue.Factory
 * function.
 */
package ru.yandex.blackwolf.datasync.model

abstract class DataField<T> {
    abstract val fieldName: String

    protected abstract val accessor: (FieldValue) -> T?
    protected abstract val converter: (T) -> FieldValue

    /**
     * Throws NoSuchElementException when the name is absent and also when the accessor returns
     * null, which is reported as an unexpected value type.
     */
    open fun read(source: FieldsProvider): T {
        val fieldValue =
            source.getFields().getOrElse(fieldName) { throw NoSuchElementException("Missing field $fieldName") }
        return accessor(fieldValue)
            ?: throw NoSuchElementException("Field $fieldName value is of unexpected type ${fieldValue.type}")
    }

    open fun toPair(obj: T): Pair<String, FieldValue> =
        fieldName to converter(obj)

    private class ConvertedDataField<T>(
        override val fieldName: String,
        override val accessor: (FieldValue) -> T?,
        override val converter: (T) -> FieldValue
    ) : DataField<T>()

    companion object {
        fun stringField(name: String): DataField<String> {
            return ConvertedDataField<String>(name, { it.string }, FieldValue.Factory::stringValue)
        }

        fun integerField(name: String): DataField<Long> {
            return ConvertedDataField<Long>(name, { it.integer }, FieldValue.Factory::integerValue)
        }

        fun datetimeField(name: String): DataField<String> {
            return ConvertedDataField<String>(name, { it.datetime }, FieldValue.Factory::datetimeValue)
        }
    }
}
