/*
 * Serializable wrapper whose suggests list keeps each Suggest entry in order.
 */
package com.yandex.notes.library.search

import kotlinx.serialization.Serializable

@Serializable
data class SuggestList(
    val suggests: List<Suggest>
)
