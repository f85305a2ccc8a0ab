/*
 * Serializable holder for one suggestion, read from the key "suggest" into text.
 */
package com.yandex.notes.library.search

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Suggest(
    @SerialName("suggest") val text: String
)
