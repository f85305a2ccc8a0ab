/*
 * Serializable record of three required strings, method, href and oid, with no defaults.
 */
package com.yandex.notes.library.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.notes.library.api.CreateFileJson")
data class CreateFileJson(
    val method: String,
    val href: String,
    val oid: String
)
