/*
 * Exposes a FieldValue's string as a plain function, possibly null.
 */
package ru.yandex.blackwolf.datasync.model

internal object FieldValueStringAccessor : (FieldValue) -> String? {
    override fun invoke(fieldValue: FieldValue): String? = fieldValue.string
}
