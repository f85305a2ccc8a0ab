/*
 * Exposes a FieldValue's datetime as a plain function, possibly null.
 */
package ru.yandex.blackwolf.datasync.model

internal object FieldValueDatetimeAccessor : (FieldValue) -> String? {
    override fun invoke(fieldValue: FieldValue): String? = fieldValue.datetime
}
