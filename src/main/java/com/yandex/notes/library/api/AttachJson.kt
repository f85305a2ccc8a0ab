/*
 * JSON form of an attach record; preview may be absent and defaults to null, while the other
 * fields are required.
 */
package com.yandex.notes.library.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class AttachJson(

    @SerialName("resource_id")
    val resourceId: String,

    val preview: String? = null,

    val file: String,

    val revision: Long

)
