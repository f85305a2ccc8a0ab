/*
 * A serializable value: a type tag with optional string, datetime, integer or nested-list
 * payloads.
 */
package com.yandex.notes.library.datasync

import kotlinx.serialization.Serializable

@Serializable
data class Value(
    val type: String,
    val string: String? = null,
    val datetime: String? = null,
    val integer: Long? = null,
    val list: List<Value>? = null
)
