/*
 * JSON wrapper holding attached-file entries under the items key.
 */
package com.yandex.notes.library.api

import kotlinx.serialization.Serializable

@Serializable
internal data class AttachListJson(

    val items: List<AttachFileJson>

)
