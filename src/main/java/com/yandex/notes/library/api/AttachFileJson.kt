/*
 * JSON form of one attached-file entry, with the resource_id key mapped to resourceId; all three
 * fields are required.
 */
package com.yandex.notes.library.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AttachFileJson(

    @SerialName("resource_id")
    val resourceId: String,

    val id: String,

    val name: String

)
