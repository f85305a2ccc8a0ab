/*
 * Serializable pair of an identifier and a name, both required when decoding.
 */
package com.yandex.notes.library.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.notes.library.api.CreateAttachJson")
data class CreateAttachJson(
    val id: String,
    val name: String,
)
