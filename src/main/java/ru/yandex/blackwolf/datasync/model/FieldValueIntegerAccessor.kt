/*
 * Exposes a FieldValue's integer as a plain function, possibly null.
 */
package ru.yandex.blackwolf.datasync.model

internal object FieldValueIntegerAccessor : (FieldValue) -> Long? {
    override fun invoke(fieldValue: FieldValue): Long? = fieldValue.integer
}
