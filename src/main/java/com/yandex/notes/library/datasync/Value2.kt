package com.yandex.notes.library.datasync

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name keeps the name "Value", so encoded data reads the same as it would under that
 * name; toString prints "Value" for the same reason.
 */
@Serializable
@SerialName("com.yandex.notes.library.datasync.Value")
data class Value2(
    val type: String,
    val string: String? = null,
    val datetime: String? = null,
    val integer: Long? = null,
    val list: List<Value2>? = null
) {
    override fun toString(): String =
        "Value(type=$type, string=$string, datetime=$datetime, integer=$integer, list=$list)"
}
